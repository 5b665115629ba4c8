/*
 * Keeps process-wide static state for the app: a handle to the main activity, several flags and
 * IDs held only in memory, and two values that fall back to SharedPreferences when their in-memory
 * copy is empty. The activity stored by initMainActivity is the Context for every
 * SharedPreferences access here, so it must be set before getBaiduDeviceId or either
 * home-page-button method runs. The home-page-button value is written to both memory and disk,
 * while the device ID is only ever read from disk.
 */
package cn.fenterel.banquet.utils;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import cn.fenterel.banquet.MainActivity;
import cn.fenterel.banquet.log.LogUtils;

public class Preferences {

    private static final String LOG_TAG = "Preferences";

    /**
     * Name of the preferences file that both the home-page-button setter and getter open, so
     * changing it leaves values already committed under the old name unreadable here.
     */
    private static String TAG_HOME_PAGE_BUTTON_EXPIRES = "";
    private static String KEY_HOME_PAGE_BUTTON_EXPIRES = "key_home_page_button_expires";

    public static final String ACTION_TYPE = "action_type";

    public static final String HOME = "1001";
    public static final String RESERVE_DETAIL = "1002";
    public static final String APPLY_DETAIL = "1003";
    public static final String APPROVAL_LIST = "1004";
    public static final String COUPON_LIST = "1005";
    public static final String LOGIN = "1006";
    public static final String DINNER_DETAIL = "1007";

    public static final int TYPE_BASIC = 1;
    public static final int TYPE_URL = 2;
    public static final int TYPE_APP = 3;

    private static boolean isLive = false;
    private static MainActivity sMainActivity = null;
    private static boolean isFirst = false;

    private static String home_page_button_expires = "";
    private static boolean isHomeButtonChanged = false;

    private static String weixin_pay_error_order_id = "";

    private static String baidu_device_id = "";

    public static void setBaiduDeviceId(String baidu_device_id) {
        Preferences.baidu_device_id = baidu_device_id;
    }

    public static String getBaiduDeviceId() {
        if (baidu_device_id == null || baidu_device_id.equals("")) {
            // When no ID has been set, reads key "baidu_uid" from the default preferences and
            // caches it in the field; if that is empty too, the lookup repeats on the next call.
            baidu_device_id = PreferenceManager.getDefaultSharedPreferences(sMainActivity).getString("baidu_uid", "");
        }
        LogUtils.d(LOG_TAG, "baidu_device_id: " + baidu_device_id);
        return baidu_device_id;
    }

    public static void setWXPayErrorOrderId(String weixin_pay_error_order_id) {
        Preferences.weixin_pay_error_order_id = weixin_pay_error_order_id;
    }

    public static String getWXPayErrorOrderId() {
        return weixin_pay_error_order_id;
    }

    public static void clearWXPayErrorOrderId() {
        Preferences.weixin_pay_error_order_id = "";
    }

    public static void setHomePageButtonExpires(String expires) {
        Preferences.home_page_button_expires = expires;

        SharedPreferences sp = sMainActivity.getSharedPreferences(TAG_HOME_PAGE_BUTTON_EXPIRES, Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(KEY_HOME_PAGE_BUTTON_EXPIRES, expires);
        // commit writes synchronously on the calling thread, and its success result is ignored.
        editor.commit();
    }

    public static String getHomePageButtonExpires() {
        String value;
        if (!TextUtils.isEmpty(Preferences.home_page_button_expires)) {
            value = Preferences.home_page_button_expires;
        } else {
            // 首先试着从SP里取出上次记录的值
            SharedPreferences sp = sMainActivity.getSharedPreferences(TAG_HOME_PAGE_BUTTON_EXPIRES, Activity.MODE_PRIVATE);
            // The value read from disk is not copied into the in-memory field, so each call
            // rereads disk until the setter runs; the result is "" when nothing has been stored.
            value = sp.getString(KEY_HOME_PAGE_BUTTON_EXPIRES, "");
        }
        return value;
    }


    public static void setHomeButtonChanged(boolean isHomeButtonChanged) {
        Preferences.isHomeButtonChanged = isHomeButtonChanged;
    }

    public static boolean getHomeButtonChaned() {
        return isHomeButtonChanged;
    }

    public static void setAppLive(boolean isLive) {
        Preferences.isLive = isLive;
    }

    public static boolean isAppLive() {
        return isLive;
    }

    public static void initMainActivity(MainActivity activity) {
        sMainActivity = activity;
    }

    public static MainActivity getMainActivityInstance() {
        if (sMainActivity == null) {
            // With no registered activity, a new MainActivity is built and kept, so later calls
            // return that same object until initMainActivity replaces it.
            sMainActivity = new MainActivity();
        }
        return sMainActivity;
    }

    public static void setFirstLaunch(boolean flag) {
        isFirst = flag;
    }

    public static boolean isFirstLaunch() {
        return isFirst;
    }
}
