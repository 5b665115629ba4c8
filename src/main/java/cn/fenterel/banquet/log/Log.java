/*
 * Each method forwards to android.util.Log only when BuildConfig.DEBUG is true, so release builds
 * print none of these messages; the Throwable overload passes tr after msg, as android.util.Log
 * expects.
 */
package cn.fenterel.banquet.log;

import cn.fenterel.banquet.BuildConfig;

/**
 * 日志输出，走 android.util.Log；BuildConfig.DEBUG 为 false 时不输出。
 */
public class Log {

	public static void v(String tag, String msg) {
		if (BuildConfig.DEBUG) {
			android.util.Log.v(tag, msg);
		}
	}

	public static void d(String tag, String msg) {
		if (BuildConfig.DEBUG) {
			android.util.Log.d(tag, msg);
		}
	}

	public static void e(String tag, String msg) {
		if (BuildConfig.DEBUG) {
			android.util.Log.e(tag, msg);
		}
	}

	public static void e(String tag, Throwable tr, String msg) {
		if (BuildConfig.DEBUG) {
			android.util.Log.e(tag, msg, tr);
		}
	}
}
