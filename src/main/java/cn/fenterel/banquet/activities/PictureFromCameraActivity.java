/*
 * Takes one photo with the system camera, scales and rotates it, writes it back, and uploads it as
 * a shop comment image. init starts the camera with an output file in the "association" folder on
 * external storage. onActivityResult processes that same file and hands it to uploadImage, whose
 * callbacks drive the MyLoading dialog and pass the server reply to ObserverSendPictures. A
 * capture that does not return RESULT_OK just finishes the activity.
 */
package cn.fenterel.banquet.activities;

import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import cn.fenterel.banquet.R;
import cn.fenterel.banquet.beans.UploadImage;
import cn.fenterel.banquet.observers.ObserverSendPictures;
import cn.fenterel.banquet.protocols.BaseProtocol;
import cn.fenterel.banquet.protocols.ProtocolUploadImage;
import cn.fenterel.banquet.utils.PhotoUtils;
import cn.fenterel.banquet.views.MyLoading;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;

public class PictureFromCameraActivity extends BaseActivity {

	private static final String LOG_TAG = "PictureFromCameraActivity";
	private static final int PHOTO_REQUEST_TAKEPHOTO = 1;
    /**
     * Set only in init; onActivityResult reads its path, so it depends on init having run in this
     * instance.
     */
    private File file;

	/**
	 * Points at the same association/img.jpg path as file; only saveImage reads it.
	 */
	File tempFile = new File(Environment.getExternalStorageDirectory() + File.separator + "association",
			"img.jpg");
    
	/**
	 * Upload type sent with every image from this screen.
	 */
	private static final String TYPE_DINNER_COMMENTS = "shop_comment_image";

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);		
		setContentView(R.layout.activity_pick_pic);
		init();
	}

	private void init() {

		// The camera writes into external storage, so without mounted storage only a toast is
		// shown and no capture starts.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			try {
				File dir = new File(Environment.getExternalStorageDirectory() + "/" + "association");
				// Creates the folder on first use; every capture then overwrites the same img.jpg.
				if (!dir.exists()) {
					dir.mkdirs();
				}
				Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
				file = new File(dir, "img.jpg");
				Uri u = Uri.fromFile(file);
				intent.putExtra("orientation", 0);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, u);
				// EXTRA_OUTPUT makes the camera write the photo to file, so the data intent in
				// onActivityResult is never read.
				startActivityForResult(intent, PHOTO_REQUEST_TAKEPHOTO);
			} catch (ActivityNotFoundException e) {
				// Reached when no app handles the capture intent; the toast is shown and the
				// activity stays open.
				Toast.makeText(this, "没有找到储存目录", Toast.LENGTH_LONG).show();
			}
		} else {
			Toast.makeText(this, "没有储存卡", Toast.LENGTH_LONG).show();
		}
		
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A non-OK result closes this screen, while an OK result with any other request code does
		// nothing.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case PHOTO_REQUEST_TAKEPHOTO:
				WindowManager window = getWindowManager();
				Display d = window.getDefaultDisplay();
				// The photo is decoded against the current screen size read from the default
				// display, e.g. 1080 by 1920.
				int width = d.getWidth();
				int height = d.getHeight();
				Bitmap newBitmap = PhotoUtils.getCalculatorBitMap(file.getPath(), width, height);
				int degree = PhotoUtils.readPictureDegree(file.getPath());
				// Rotation is applied only for a non-zero stored degree; compressBmpToFile then
				// overwrites file with the processed bitmap.
				if (Math.abs(degree) > 0) {
					newBitmap = PhotoUtils.rotaingImageView(degree, newBitmap);
				}
				PhotoUtils.compressBmpToFile(newBitmap, file);// 压缩图片
				// No bitmap is passed, so ObserverSendPictures later receives null for it; finish
				// runs immediately without waiting for the upload callbacks.
				uploadImage(null, file);
				finish();
				break;
			}
		}else{
			finish();
		}
	}

	/**
	 * Writes photo as a full-quality JPEG to spath and then uploads tempFile; any exception is
	 * printed and nothing is uploaded.
	 */
	private void saveImage(Bitmap photo, String spath) {
		try {
			BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(spath, false));
			try {
				photo.compress(Bitmap.CompressFormat.JPEG, 100, bos);
				bos.flush();
			} finally {
				bos.close();
			}
			uploadImage(photo, tempFile);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void uploadImage(final Bitmap bitmap,final File file){
		// Each call builds a new protocol object, and fetch reports start, progress, success,
		// error or cancel through the callback.
		final ProtocolUploadImage pUpload = new ProtocolUploadImage(getApplicationContext());
		pUpload.fetch(file, TYPE_DINNER_COMMENTS, new BaseProtocol.RequestCallBack<UploadImage>(){

			@Override
			public void onRequestSuccess(UploadImage uploadImg, String successMessage) {
				// Passes the bitmap, the local path and the server reply to ObserverSendPictures,
				// then closes the screen and the loading dialog.
				ObserverSendPictures.readySendPictures(bitmap,file.toString(),uploadImg);
				finish();
				MyLoading.getDialog(getApplicationContext()).dismiss();
			}

			@Override
			public void onRequestStart() {
				MyLoading.getDialog(getApplicationContext()).show();
			}

			@Override
			public void onRequestLoading(long current, long total) {
				// Each progress report shows the loading dialog again.
				MyLoading.getDialog(getApplicationContext()).show();
			}

			@Override
			public void onRequestError(String errorCode, String errorMessage) {
				// The server's error message is shown as a toast and the screen closes.
				MyLoading.getDialog(getApplicationContext()).dismiss();
				Toast.makeText(getApplicationContext(), errorMessage, Toast.LENGTH_SHORT).show();
				finish();
			}

			@Override
			public void onCancel() {
				MyLoading.getDialog(getApplicationContext()).dismiss();
			}
		});
	}

	/**
	 * Maps a Uri to a file path. A missing or file scheme returns the Uri path, a content scheme
	 * queries the DATA column of the first row, and any other scheme or a null Uri returns null.
	 */
	public String getRealFilePath(Uri uri) {
		if (null == uri) {
			return null;
		}
		final String scheme = uri.getScheme();
		String data = null;
		if (scheme == null) {
			data = uri.getPath();
		} else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
			data = uri.getPath();
		} else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
			Cursor cursor = getContentResolver().query(uri, new String[] { MediaStore.Images.ImageColumns.DATA }, null, null, null);
			if (null != cursor) {
				// An empty cursor or a missing DATA column leaves data null; the cursor is closed
				// either way.
				if (cursor.moveToFirst()) {
					int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
					if (index > -1) {
						data = cursor.getString(index);
					}
				}
				cursor.close();
			}
		}
		return data;
	}
}
