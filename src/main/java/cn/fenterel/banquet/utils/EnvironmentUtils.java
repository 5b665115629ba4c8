/*
 * Reports the external storage root path, or null when storage is not mounted.
 */
package cn.fenterel.banquet.utils;

import android.os.Environment;

/**
 * 运行环境
 */
public class EnvironmentUtils {

	public static class Storage {

		/**
		 * SD 卡根目录，未挂载时为 null
		 */
		public static String getSDCardPath() {
			// A read-only mount reports a different state, so it also gives null.
			if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
				return Environment.getExternalStorageDirectory().getAbsolutePath();
			}
			return null;
		}
	}
}
