/*
 * Reports whether the running device is at API level 16 or above.
 */
package cn.fenterel.banquet.utils;

import android.os.Build;

/**
 * 系统版本判断
 */
public class SdkUtils {

	/**
	 * API 16（Android 4.1）及以上
	 */
	public static boolean hasJellyBean() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
	}
}
