/*
 * Checks the server for a newer app version and, if the user agrees, downloads the APK into the
 * app cache and opens the system installer on it. checkUpdate sends the update protocol request,
 * and its success callback picks a forced, optional or no-update path from the returned flags.
 * Accepting either dialog posts download to ThreadPool, so the transfer runs off the UI thread.
 * For that reason, every toast and the install intent in download are posted back through
 * mActivity.runOnUiThread.
 */
package cn.fenterel.banquet.download;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import cn.fenterel.banquet.MainActivity;
import cn.fenterel.banquet.beans.Updator;
import cn.fenterel.banquet.http.HTTPConnector;
import cn.fenterel.banquet.protocols.BaseProtocol;
import cn.fenterel.banquet.protocols.ProtocolUpdate;
import cn.fenterel.banquet.utils.CommonHelper;
import cn.fenterel.banquet.utils.Preferences;
import cn.fenterel.banquet.utils.ThreadPool;

import java.io.File;

public class DownloadUtils {
	/**
	 * Read once when the class is first loaded; every dialog, toast, cache path and intent in this
	 * class uses this same activity.
	 */
	static MainActivity mActivity = Preferences.getMainActivityInstance();

	public static void checkUpdate(final boolean isInit) {
		ProtocolUpdate protocol = new ProtocolUpdate(mActivity);
		protocol.fetch(new BaseProtocol.RequestCallBack<Updator>() {
			@Override
			public void onRequestSuccess(final Updator formData, String successMessage) {
				// The forced flag is checked first, so a reply with both flags set to 1 takes the
				// forced path, where declining ends the whole process.
				if (1 == formData.getFupdate()) {
					CommonHelper.createTwoButtonDialog(mActivity,
							"请务必更新新版本，否则将无法正常使用当前版本", null, null,
							new CommonHelper.TwoButtonDialogListenner() {

								@Override
								public void onConfirm() {
									ThreadPool.postTask(new Runnable() {
										@Override
										public void run() {
											download(formData.getUrl());
										}
									});

								}

								@Override
								public void onCancel() {
									System.exit(0);
								}
							});

				} else if (1 == formData.getUpdate()) {
					CommonHelper.createTwoButtonDialog(mActivity,
							"发现新版本，需要更新吗？请点击“确定”下载更新", null, null,
							new CommonHelper.TwoButtonDialogListenner() {

								@Override
								public void onConfirm() {
									ThreadPool.postTask(new Runnable() {
										@Override
										public void run() {
											download(formData.getUrl());
										}
									});

								}

								@Override
								public void onCancel() {
								}
							});

				} else {
					// isInit silences the no-new-version toast, so a check made at startup stays
					// quiet while a manual check tells the user nothing newer was found.
					if(!isInit)
						Toast.makeText(mActivity, "暂无新版本", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onRequestStart() {

			}

			@Override
			public void onRequestLoading(long current, long total) {

			}

			@Override
			public void onRequestError(String errorCode, String errorMessage) {

			}

			@Override
			public void onCancel() {
			}
		});

	}

	public static void download(final String url) {

		// An empty or null URL only shows a toast; no folder or file is created.
		if(TextUtils.isEmpty(url))
		{
			mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(mActivity, "下载地址为空", Toast.LENGTH_SHORT).show();
				} 
			 
			});
		}
		else
		{
			String path = mActivity.getCacheDir().getAbsolutePath();
	
			// Every download writes to the same fixed file in this cache subfolder, so a new
			// download replaces the previous APK.
			File f = new File(path + "/syt_update/");
			if (!f.exists())
				f.mkdirs();
			// The folder is made executable for all users here, and the file is made readable for
			// all when the download completes, which lets the package installer, a separate app,
			// reach a file in this app's private cache.
			f.setExecutable(true, false);
	
			final String filename = f.getPath() + "/syt_new.apk";
			HTTPConnector.transfer(mActivity, url, "GET", null, null, filename, null,
					null, new HTTPConnector.DownloadListener() {
						@Override
						public void onError(long totalBytes, long currentBytes) {
							mActivity.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									Toast.makeText(mActivity, "下载错误", Toast.LENGTH_SHORT).show();
								}
	
							});
						}
	
						@Override
						public void onDownloading(long totalBytes, final long currentBytes) {
							mActivity.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									Log.d("SYT_DOWNLOAD", "" + currentBytes);
								}
	
							});
						}
	
						@Override
						public void onDownloadStart(long totalBytes) {
							mActivity.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									Toast.makeText(mActivity, "下载开始", Toast.LENGTH_SHORT)
											.show();
								}
	
							});
						}
	
						@Override
						public void onDownloadComplete() {
							mActivity.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									// The file is made world-readable before its file URI is
									// handed over; the VIEW intent with the APK MIME type opens it
									// in the system package installer.
									new File(filename).setReadable(true, false);
									Uri uri = Uri.fromFile(new File(filename));
									Intent mIntent = new Intent("android.intent.action.VIEW");
									mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									mIntent.setDataAndType(uri,
											"application/vnd.android.package-archive");
									mActivity.startActivity(mIntent);
									Toast.makeText(mActivity, "下载完成", Toast.LENGTH_SHORT).show();
								}
	
							});
						}
					}, 3, true);
		}
	}
	private static final String LOG_TAG = "DownloadUtils";
}
