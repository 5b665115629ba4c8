/*
 * Helpers for local photos. They decode a file in full or downsampled to a target size, read the
 * EXIF rotation and rotate to match, and write a JPEG to a file under a size target. File errors
 * in the reading and writing helpers are printed, not thrown.
 */
package cn.fenterel.banquet.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 照片处理：读取、按尺寸采样、旋转、压缩
 */
public class PhotoUtils {

	/**
	 * 压缩后的目标大小（KB）
	 */
	private static final int MAX_SIZE_KB = 100;

	/**
	 * 指定尺寸的缩略图地址。服务端给出的图片地址即可直接使用，原样返回。
	 */
	public static String getImageThumbUrl(String url, int size) {
		// The size argument is ignored.
		return url;
	}

	/**
	 * 读取本地图片，文件不存在或无法解码时为 null
	 */
	public static Bitmap getLoacalBitmap(String path) {
		try {
			FileInputStream fis = new FileInputStream(path);
			try {
				return BitmapFactory.decodeStream(fis);
			} finally {
				fis.close();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 读取本地图片（原尺寸）
	 */
	public static Bitmap getBitmapFromLocal(String path) {
		return BitmapFactory.decodeFile(path);
	}

	/**
	 * 读取本地图片，按不超过 width x height 的尺寸采样，节省内存
	 */
	public static Bitmap getCalculatorBitMap(String path, int width, int height) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);

		int inSampleSize = 1;
		// A zero or negative target skips sampling and decodes at full size.
		if (width > 0 && height > 0) {
			// The loop doubles the sample size while the half-size image would still reach the
			// target in either dimension. For a 4000x3000 photo and a 1080x1920 screen,
			// 4000/2=2000 ≥ 1080 gives 2. Then 4000/4=1000 and 3000/4=750 are both below target,
			// so it stops at 2 and decodes about 2000x1500.
			while (options.outWidth / (inSampleSize * 2) >= width
					|| options.outHeight / (inSampleSize * 2) >= height) {
				inSampleSize *= 2;
			}
		}
		options.inSampleSize = inSampleSize;
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}

	/**
	 * 读取照片 EXIF 中的旋转角度
	 */
	public static int readPictureDegree(String path) {
		int degree = 0;
		try {
			ExifInterface exifInterface = new ExifInterface(path);
			int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			// Any other orientation, including flips and a missing tag, leaves the angle at 0.
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				degree = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				degree = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				degree = 270;
				break;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return degree;
	}

	/**
	 * 旋转图片
	 */
	public static Bitmap rotaingImageView(int angle, Bitmap bitmap) {
		Matrix matrix = new Matrix();
		matrix.postRotate(angle);
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}

	/**
	 * 以 JPEG 压缩到约 100KB 以内并写入文件
	 */
	public static void compressBmpToFile(Bitmap bmp, File file) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		int options = 80;
		bmp.compress(Bitmap.CompressFormat.JPEG, options, baos);
		// Quality steps down by 10 from 80 while the output exceeds 100 KB, stopping at 10 even if
		// the file is still larger. Integer division lets up to 100 KB plus 1023 bytes pass.
		while (baos.toByteArray().length / 1024 > MAX_SIZE_KB && options > 10) {
			baos.reset();
			options -= 10;
			bmp.compress(Bitmap.CompressFormat.JPEG, options, baos);
		}
		try {
			FileOutputStream fos = new FileOutputStream(file);
			try {
				fos.write(baos.toByteArray());
				fos.flush();
			} finally {
				fos.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
