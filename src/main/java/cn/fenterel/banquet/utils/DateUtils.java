/*
 * Formats date parts for display: a Calendar's weekday as a single Chinese character, and an
 * epoch-millisecond value as a 24-hour clock time.
 */
package cn.fenterel.banquet.utils;

import cn.fenterel.banquet.log.LogUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtils {
    private static final String LOG_TAG = "DateUtils";

    /**
     * 获取星期
     */
    public static String getDayOfWeekInCN(Calendar c) {
        // Monday through Saturday map to 一 to 六 and Sunday maps to 日; the initial 一 is kept only
        // if no case matches.
        String dayOfWeekInCN = "一";
        switch (c.get(Calendar.DAY_OF_WEEK)) {
        case Calendar.MONDAY:
            dayOfWeekInCN = "一";
            break;
        case Calendar.TUESDAY:
            dayOfWeekInCN = "二";
            break;
        case Calendar.WEDNESDAY:
            dayOfWeekInCN = "三";
            break;
        case Calendar.THURSDAY:
            dayOfWeekInCN = "四";
            break;
        case Calendar.FRIDAY:
            dayOfWeekInCN = "五";
            break;
        case Calendar.SATURDAY:
            dayOfWeekInCN = "六";
            break;
        case Calendar.SUNDAY:
            dayOfWeekInCN = "日";
            break;
        default:
            break;
        }
        return dayOfWeekInCN;
    }
    
    public static String getHourMinuteSecond(long origin_time) {
        String d = null;
        // HH is the 24-hour field and the default time zone applies, so 0 ms gives 00:00:00 in UTC
        // and 08:00:00 in UTC+8. Creating a formatter on each call means no SimpleDateFormat is
        // shared between threads.
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
        try {
            Date curDate = new Date(origin_time);
            d = formatter.format(curDate);
        } catch (NumberFormatException e) {
            LogUtils.d(LOG_TAG, "Error by getFormatTime in DateUtils");
            e.printStackTrace();
        }
        return d;
    }
}
