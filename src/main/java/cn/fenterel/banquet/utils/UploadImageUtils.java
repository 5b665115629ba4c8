/*
 * Passes image reading and compression for uploads straight through to PhotoUtils, so upload code
 * has one entry point.
 */
package cn.fenterel.banquet.utils;

import android.graphics.Bitmap;

import java.io.File;

/**
 * 上传前的图片处理
 */
public class UploadImageUtils {

	/**
	 * 读取本地图片，文件不存在或无法解码时为 null
	 */
	public static Bitmap getLoacalBitmap(String path) {
		return PhotoUtils.getLoacalBitmap(path);
	}

	/**
	 * 压缩后写入文件
	 */
	public static void compressBmpToFile(Bitmap bmp, File file) {
		PhotoUtils.compressBmpToFile(bmp, file);
	}
}
