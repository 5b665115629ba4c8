/*
 * Takes a photo into external storage, reads it back scaled to the screen and upright, then passes
 * it to PictureCutLoaclActivity.handBack, which cuts, saves and notifies. Subclasses change only
 * the file name and the target through captureName and imageFrom. Every ending, whether cancel,
 * error or success, finishes the activity.
 */
package cn.fenterel.banquet.activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.Window;
import android.widget.Toast;

import cn.fenterel.banquet.R;
import cn.fenterel.banquet.utils.PhotoUtils;

import java.io.File;

/**
 * 拍一张饭局主题图，从中间裁成16:10后通过DinnerImageObserver交还给发起饭局页。
 * 取消拍照或没有拍出图片时直接关闭，不通知。
 */
public class PictureCutCameraActivity extends BaseActivity {

	private static final String LOG_TAG = "PictureCutCameraActivity";
	/**
	 * Request code matched in onActivityResult; other results are ignored but still finish.
	 */
	private static final int PHOTO_REQUEST_TAKEPHOTO = 1;

	/**
	 * 拍照时写入的文件路径，重建时由onSaveInstanceState保存
	 */
	private String mImagePath = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_pick_pic);
		// The camera is launched only on a first create. After recreation, only the saved path is
		// restored, and the result still arrives in onActivityResult.
		if (savedInstanceState != null) {
			// 相机在前台时本页被回收重建，继续等相机的结果
			mImagePath = savedInstanceState.getString("ImageFilePath");
		} else {
			init();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putString("ImageFilePath", mImagePath);
		super.onSaveInstanceState(outState);
	}

	private void init() {
		// Without mounted external storage the camera cannot write its file, so the page shows a
		// message and closes.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			try {
				File dir = new File(Environment.getExternalStorageDirectory() + "/" + "association");
				if (!dir.exists()) {
					dir.mkdirs();
				}
				// The file name comes from captureName, so the avatar and dinner flows never
				// overwrite each other's capture.
				File file = new File(dir, captureName());
				// 先删掉上一次的照片，拍照没有写文件时就当作没有拍
				file.delete();
				mImagePath = file.getAbsolutePath();
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				intent.putExtra("orientation", 0);
				// The camera writes the full-size photo to this file, and the Intent data in the
				// result is not used.
				intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
				startActivityForResult(intent, PHOTO_REQUEST_TAKEPHOTO);
			} catch (ActivityNotFoundException e) {
				Toast.makeText(this, "没有找到相机", Toast.LENGTH_LONG).show();
				finish();
			}
		} else {
			Toast.makeText(this, "没有储存卡", Toast.LENGTH_LONG).show();
			finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only an OK result from this request is handled. A cancel or an empty capture file leads
		// to finishing without any notification.
		if (PHOTO_REQUEST_TAKEPHOTO == requestCode && resultCode == RESULT_OK) {
			Bitmap bitmap = readCapture(this, mImagePath);
			if (bitmap != null) {
				PictureCutLoaclActivity.handBack(this, imageFrom(), bitmap);
			}
		}
		// The page always finishes here, whatever the result.
		finish();
	}

	/**
	 * 拍照写入的文件名
	 */
	String captureName() {
		return "dinner_img.jpg";
	}

	/**
	 * 裁好的图交给谁（PictureCutLoaclActivity.FROM_*）
	 */
	String imageFrom() {
		return PictureCutLoaclActivity.FROM_LAUNCH_DINNER;
	}

	/**
	 * 按屏幕大小读出相机写下的照片并转正；文件不存在或为空时返回null
	 */
	static Bitmap readCapture(BaseActivity activity, String path) {
		if (path == null || "".equals(path)) {
			return null;
		}
		File file = new File(path);
		// A zero-length file means the camera returned OK without writing a photo; the earlier
		// delete makes that case reliable.
		if (!file.exists() || file.length() == 0) {
			return null;
		}
		DisplayMetrics dm = activity.getResources().getDisplayMetrics();
		// The photo is decoded against the screen size to limit memory use.
		Bitmap bitmap = PhotoUtils.getCalculatorBitMap(path, dm.widthPixels, dm.heightPixels);
		if (bitmap == null) {
			return null;
		}
		int degree = PhotoUtils.readPictureDegree(path);
		// A degree of 0 skips the rotation and keeps the decoded bitmap as it is.
		if (Math.abs(degree) > 0) {
			bitmap = PhotoUtils.rotaingImageView(degree, bitmap);
		}
		return bitmap;
	}
}
