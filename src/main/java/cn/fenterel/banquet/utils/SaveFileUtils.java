/*
 * Places pictures under a pictures_big folder in the app cache directory and writes bitmaps there
 * as JPEG at quality 100.
 */
package cn.fenterel.banquet.utils;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片的本地保存
 */
public class SaveFileUtils {
	private static final String DIR_PICTURES_BIG = "pictures_big";

	/**
	 * 本地保存的图片文件（缓存目录下的 pictures_big/name），文件不一定存在
	 */
	public static File getLocalPictureBig(Context context, String name) {
		File dir = new File(context.getCacheDir(), DIR_PICTURES_BIG);
		if (!dir.exists()) {
			// The folder is created here when missing, before the File is returned.
			dir.mkdirs();
		}
		return new File(dir, name);
	}

	/**
	 * 把图片以 JPEG 保存到文件
	 */
	public static void saveImageToLocal(Context context, File file, Bitmap bitmap) {
		try {
			FileOutputStream fos = new FileOutputStream(file);
			try {
				// Quality 100 keeps the most detail and applies no size limit, unlike
				// PhotoUtils.compressBmpToFile.
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
				fos.flush();
			} finally {
				fos.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
