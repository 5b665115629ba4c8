/*
 * Captures a photo with the system camera, fixes its rotation, recompresses it in place, and
 * uploads it under the image type from the launching intent. The capture path is kept in
 * mImagePath and saved in onSaveInstanceState. When the activity is recreated and that photo
 * already exists, onCreate returns its path with RESULT_OK and finishes instead of starting
 * another capture. On a first launch, init starts the camera and onActivityResult hands the file
 * to sendCameraPicture, which uploads it with the MyLoading dialog and ObserverSendPictures.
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

public class PictureNoCutCameraActivity extends BaseActivity {

	private static final String LOG_TAG = "PictureFromCamera";
	private static final int PHOTO_REQUEST_TAKEPHOTO = 1;
    private File file;

	/**
	 * Same association/img.jpg path as the capture file; only saveImage reads it.
	 */
	File tempFile = new File(Environment.getExternalStorageDirectory() + File.separator + "association",
			"img.jpg");
    
	/**
	 * Absolute path of the capture file; it stays empty until init runs and is the capture state
	 * kept across recreation.
	 */
	private String mImagePath = "";
	
	/**
	 * Upload type taken from the "imageType" extra and sent with the image.
	 */
	private String imageType = "";
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);		
		setContentView(R.layout.activity_pick_pic);
		// Saved state means this is a recreation, so the stored photo path is checked instead of
		// launching the camera again.
		if(savedInstanceState != null) {
			mImagePath = savedInstanceState.getString("ImageFilePath");
			imageType = getIntent().getStringExtra("imageType");
			// Only an existing file counts as a finished capture; otherwise onCreate starts
			// nothing.
			if (null != mImagePath && !mImagePath.equals("")) {
				file = new File(mImagePath);
				if (null != file && file.exists()) {
		            // Returns the path to the caller under "ImageFilePath" and finishes without
		            // the upload that sendCameraPicture would do.
		            Intent rsl = new Intent();
		            rsl.putExtra("ImageFilePath", mImagePath);
		            setResult(RESULT_OK, rsl);
					finish();
				}
			}
		} else {
			init();
		}
	}

	protected void onSaveInstanceState(Bundle outState) {
		// Stores the capture path so onCreate can look for the photo after recreation.
		outState.putString("ImageFilePath", mImagePath);
		super.onSaveInstanceState(outState);
	}
	
	private void init() {
		// Read here on first creation; onCreate reads it again after recreation.
		imageType = getIntent().getStringExtra("imageType");		
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			try {
				File dir = new File(Environment.getExternalStorageDirectory() + "/" + "association");
				if (!dir.exists()) {
					dir.mkdirs();
				}
				Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
				file = new File(dir, "img.jpg");
				// Recorded before the camera starts so onSaveInstanceState can persist it.
				mImagePath = file.getAbsolutePath();				
				Uri u = Uri.fromFile(file);
				intent.putExtra("orientation", 0);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, u);
				startActivityForResult(intent, PHOTO_REQUEST_TAKEPHOTO);
			} catch (ActivityNotFoundException e) {
				// Shown when no app handles the capture intent; the activity stays open.
				Toast.makeText(this, "\u00fb\ufffd\ufffd\ufffd\u04b5\ufffd\ufffd\ufffd\ufffd\ufffd\u013f\u00bc", Toast.LENGTH_LONG).show();
			}
		} else {
			// Shown when external storage is not mounted; no capture starts.
			Toast.makeText(this, "\u00fb\ufffd\u0434\ufffd\ufffd\u6fe8", Toast.LENGTH_LONG).show();
		}
		
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a successful result for this request code is processed; every other result closes
		// the screen.
		if (PHOTO_REQUEST_TAKEPHOTO == requestCode && resultCode == RESULT_OK) {
				sendCameraPicture();
		}else{
			finish();
		}
	}

	private void sendCameraPicture(){
		WindowManager window = getWindowManager();
		Display d = window.getDefaultDisplay();
		int width = d.getWidth();
		int height = d.getHeight();
		// Rebuilt from mImagePath, the path string that is saved across recreation.
		file = new File(mImagePath);
		
		if (null != file ) {
			// The photo is loaded through getBitmapFromLocal with only its path, not scaled to the
			// screen as PictureFromCameraActivity does.
			Bitmap newBitmap = PhotoUtils.getBitmapFromLocal(file.getPath());
			int degree = PhotoUtils.readPictureDegree(file.getPath());
			// Rotation is applied only for a non-zero stored degree, e.g. 90; compressBmpToFile
			// then overwrites the file with the result.
			if (Math.abs(degree) > 0) {
				newBitmap = PhotoUtils.rotaingImageView(degree, newBitmap);
			}
			PhotoUtils.compressBmpToFile(newBitmap, file);// 压缩图片
			// The upload starts with no bitmap, so ObserverSendPictures receives null for it;
			// finish follows without waiting for the callbacks.
			uploadImage(null, file);			
		}
		finish();
	}
	
	/**
	 * Writes photo as a full-quality JPEG to spath and, only if that succeeds, uploads tempFile;
	 * exceptions are printed and swallowed.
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
		final ProtocolUploadImage pUpload = new ProtocolUploadImage(getApplicationContext());
		// imageType comes from the launching intent, so the caller decides which type fetch
		// receives.
		pUpload.fetch(file, imageType, new BaseProtocol.RequestCallBack<UploadImage>(){

			@Override
			public void onRequestSuccess(UploadImage uploadImg, String successMessage) {
				// Passes the local path and server reply to ObserverSendPictures, then closes the
				// screen and the loading dialog.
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
				MyLoading.getDialog(getApplicationContext()).show();
			}

			@Override
			public void onRequestError(String errorCode, String errorMessage) {
				// The server's error message is shown as a toast and the screen closes; a cancel
				// only hides the dialog.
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
	 * Same Uri-to-path mapping as PictureFromCameraActivity: a missing or file scheme returns the
	 * Uri path, content queries the first row's DATA column, and anything else returns null.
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
