/*
 * Picks one image from the gallery, decodes it at reduced size, then uses handBack to cut its
 * center to a square avatar or a 16:10 dinner image. handBack saves the cut as JPEG in the cache
 * dir and notifies the matching observer. The camera page reuses handBack and the helpers in this
 * class.
 */
package cn.fenterel.banquet.activities;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.Window;
import android.widget.Toast;

import cn.fenterel.banquet.R;
import cn.fenterel.banquet.observers.DinnerImageObserver;
import cn.fenterel.banquet.observers.ObserverUserInfoChanged;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 从相册选一张图片，从中间裁剪后交还给调用者。
 * "imageFrom"为"user_avatar"时裁成正方形头像，通过ObserverUserInfoChanged通知；
 * 为"launch_dinner"时裁成饭局主题图，通过DinnerImageObserver通知。
 * 取消选择或选不出图片时直接关闭，不通知。
 */
public class PictureCutLoaclActivity extends BaseActivity {

	private static final String LOG_TAG = "PictureCutLoaclActivity";
	private static final int PHOTO_REQUEST_GALLERY = 2;

	/**
	 * Values for the "imageFrom" extra. Any value other than FROM_USER_AVATAR, including none,
	 * takes the dinner branch.
	 */
	static final String FROM_USER_AVATAR = "user_avatar";
	static final String FROM_LAUNCH_DINNER = "launch_dinner";

	/**
	 * 头像是正方形，饭局主题图是16:10
	 */
	static final int AVATAR_SIZE = 200;
	/**
	 * Dinner output size: 640x400 gives the 16:10 ratio.
	 */
	static final int DINNER_WIDTH = 640;
	static final int DINNER_HEIGHT = 400;

	/**
	 * Fixed cache file names; each new cut replaces the previous file of its kind.
	 */
	static final String AVATAR_FILE = "avatar_cut.jpg";
	static final String DINNER_FILE = "dinner_cut.jpg";

	/**
	 * Read once in onCreate from the "imageFrom" extra; it may be null.
	 */
	private String imageFrom;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_pick_pic);
		imageFrom = getIntent().getStringExtra("imageFrom");
		// 重建时相册已经打开过，等它的结果即可
		if (savedInstanceState == null) {
			// The gallery is launched only on a first create, so a recreated page just waits for
			// the result it already asked for.
			Intent intent = new Intent(Intent.ACTION_PICK, null);
			intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
			try {
				startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
			} catch (ActivityNotFoundException e) {
				Toast.makeText(this, "没有找到相册", Toast.LENGTH_LONG).show();
				finish();
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (PHOTO_REQUEST_GALLERY == requestCode && resultCode == RESULT_OK
				&& data != null && data.getData() != null) {
			// Only a result with a non-null Uri is decoded. An unreadable image shows a message,
			// and the page still closes.
			Bitmap bitmap = decodeUri(this, data.getData());
			if (bitmap != null) {
				if (FROM_USER_AVATAR.equals(imageFrom)) {
					handBack(this, FROM_USER_AVATAR, bitmap);
				} else {
					handBack(this, FROM_LAUNCH_DINNER, bitmap);
				}
			} else {
				Toast.makeText(this, "无法读取这张图片", Toast.LENGTH_SHORT).show();
			}
		}
		finish();
	}

	/**
	 * 按屏幕大小采样读出图片，读不出时返回null
	 */
	static Bitmap decodeUri(Context context, Uri uri) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		InputStream in = null;
		try {
			BitmapFactory.Options opts = new BitmapFactory.Options();
			// Pass one reads only the image bounds into outWidth and outHeight; no pixels are
			// loaded.
			opts.inJustDecodeBounds = true;
			in = context.getContentResolver().openInputStream(uri);
			BitmapFactory.decodeStream(in, null, opts);
			in.close();

			// 例如4000x3000的图在1080x1920的屏上采样为2，读出2000x1500
			int sample = 1;
			// The sample size doubles while halving again still keeps both sides at or above
			// widthPixels, so it is always a power of two.
			while (opts.outWidth / (sample * 2) >= dm.widthPixels
					&& opts.outHeight / (sample * 2) >= dm.widthPixels) {
				sample *= 2;
			}
			// Fresh options are needed so that inJustDecodeBounds is false and pass two returns a
			// real bitmap.
			opts = new BitmapFactory.Options();
			opts.inSampleSize = sample;
			in = context.getContentResolver().openInputStream(uri);
			// The stream is reopened because pass one used up the first one. A
			// FileNotFoundException is an IOException, so it returns null.
			return BitmapFactory.decodeStream(in, null, opts);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 按用途裁剪、保存并通知：头像裁成正方形，饭局主题图裁成16:10
	 */
	static void handBack(Context context, String from, Bitmap bitmap) {
		Bitmap cut;
		File file;
		if (FROM_USER_AVATAR.equals(from)) {
			// The avatar flow produces a 200x200 square; any other value of from produces a
			// 640x400 image.
			cut = cutCenter(bitmap, AVATAR_SIZE, AVATAR_SIZE);
			file = saveCut(context, cut, AVATAR_FILE);
		} else {
			cut = cutCenter(bitmap, DINNER_WIDTH, DINNER_HEIGHT);
			file = saveCut(context, cut, DINNER_FILE);
		}
		// If saving fails, no observer is told. Only the toast reports the failure.
		if (file == null) {
			Toast.makeText(context, "图片保存失败", Toast.LENGTH_SHORT).show();
			return;
		}
		if (FROM_USER_AVATAR.equals(from)) {
			ObserverUserInfoChanged.notifyAvatarChanged(cut, file.getAbsolutePath());
		} else {
			DinnerImageObserver.notifyImageChanged(cut, file.getAbsolutePath());
		}
	}

	/**
	 * 从图片中间裁出outWidth:outHeight比例最大的一块，再缩放到outWidth x outHeight。
	 * 例如1000x600裁正方形时取中间的600x600
	 */
	static Bitmap cutCenter(Bitmap src, int outWidth, int outHeight) {
		int width = src.getWidth();
		int height = src.getHeight();
		int cutWidth = width;
		// Example: cutting 1000x600 to 640x400 gives cutHeight 1000*400/640 = 625, which is more
		// than 600. So the code uses cutHeight 600 and cutWidth 600*640/400 = 960.
		int cutHeight = width * outHeight / outWidth;
		if (cutHeight > height) {
			cutHeight = height;
			cutWidth = height * outWidth / outHeight;
		}
		// The offsets center the cut. In that example, x is (1000-960)/2 = 20 and y is 0. Integer
		// division drops odd remainders.
		Bitmap cut = Bitmap.createBitmap(src, (width - cutWidth) / 2,
				(height - cutHeight) / 2, cutWidth, cutHeight);
		// Scaling with filtering makes every output exactly outWidth x outHeight, whatever the
		// source size.
		return Bitmap.createScaledBitmap(cut, outWidth, outHeight, true);
	}

	/**
	 * 裁好的图存在应用缓存目录，每次覆盖同名文件；失败返回null
	 */
	static File saveCut(Context context, Bitmap bitmap, String name) {
		// The cache dir is app-private, so this needs no external storage.
		File file = new File(context.getCacheDir(), name);
		FileOutputStream out = null;
		try {
			// With append set to false, the file is truncated and replaced on each save.
			out = new FileOutputStream(file, false);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.flush();
			return file;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
