/*
 * Forwards d straight to Log.d, so it follows the same BuildConfig.DEBUG switch.
 */
package cn.fenterel.banquet.log;

/**
 * 调试日志工具，输出与开关同 {@link Log}。
 */
public class LogUtils {

	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}
}
