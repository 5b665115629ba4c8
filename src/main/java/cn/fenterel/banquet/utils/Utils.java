/*
 * Static helpers for app version info, an MD5 hex digest, the stored push id, the device model,
 * the status bar height and round avatar bitmaps. A nested ViewHolder caches child views in a list
 * item's tag. The version, push id and status bar lookups return 0 or "" when the value is
 * missing. MD5 instead wraps its checked exceptions in RuntimeException.
 */
package cn.fenterel.banquet.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.SparseArray;
import android.view.View;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 通用工具
 */
public class Utils {

	/**
	 * 应用的 versionCode，取不到时为 0
	 */
	public static int getApplicationVersionCode(Context context) {
		try {
			// Flags 0 ask for no extra package details; only the version fields of the returned
			// PackageInfo are read.
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return 0;
	}

	/**
	 * 应用的 versionName，取不到时为 ""
	 */
	public static String getApplicationVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * 字符串（utf8）的 MD5，32 位小写十六进制
	 */
	public static String MD5(String str) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] digest = md.digest(str.getBytes("utf8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// Masking with 0xff makes the byte unsigned before formatting, and %02x pads it to
				// two digits. Byte -1 becomes "ff" and byte 10 becomes "0a", so the 16-byte digest
				// gives 32 characters.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException(e);
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * 百度推送绑定得到的 user id（保存在默认 SharedPreferences 的 "baidu_uid"），未绑定时为 ""
	 */
	public static String getBaiduId(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context).getString("baidu_uid", "");
	}

	/**
	 * 手机型号
	 */
	public static String getLocalModel() {
		return Build.MODEL;
	}

	/**
	 * 状态栏高度（px），取不到时为 0
	 */
	public static int getStatusBarHeight(Context context) {
		// getIdentifier returns 0 when the system has no such dimen, and the next line turns that
		// into a height of 0.
		int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
	}

	/**
	 * 把图片裁成圆形（取中间的正方形）；没有图片（图片地址为空时 ImageLoader 回调的 null）时返回 null
	 */
	public static Bitmap toRoundBitmap(Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		// The crop is the centred square of the shorter side: a 200x100 bitmap gives size 100,
		// left 50, top 0.
		int size = Math.min(width, height);
		int left = (width - size) / 2;
		int top = (height - size) / 2;

		Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		canvas.drawARGB(0, 0, 0, 0);
		canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
		// SRC_IN keeps source pixels only where the circle was already drawn, so the circle must
		// be drawn before the bitmap.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, new Rect(left, top, left + size, top + size),
				new Rect(0, 0, size, size), paint);
		return output;
	}

	/**
	 * 列表项的子 View 缓存，存放在 convertView 的 tag 里
	 */
	public static class ViewHolder {
		@SuppressWarnings("unchecked")
		public static <T extends View> T get(View view, int id) {
			// The tag must be null or a SparseArray put there by this method; any other tag makes
			// this cast fail.
			SparseArray<View> viewHolder = (SparseArray<View>) view.getTag();
			if (viewHolder == null) {
				viewHolder = new SparseArray<View>();
				view.setTag(viewHolder);
			}
			View childView = viewHolder.get(id);
			if (childView == null) {
				childView = view.findViewById(id);
				viewHolder.put(id, childView);
			}
			return (T) childView;
		}
	}
}
