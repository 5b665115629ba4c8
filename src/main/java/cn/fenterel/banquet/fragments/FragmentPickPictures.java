/*
 * Lets the user pick photos from the device's external storage. A background thread queries
 * MediaStore for JPEG and PNG images, newest first, and groups them by parent folder. It then
 * posts to mHandler, which dismisses the progress dialog, fills the grid through
 * AdapterPickPictures and builds the folder popup. Choosing a folder in the popup reloads the grid
 * with that folder's images sorted newest first. Selection counts arrive through
 * ObserverSelectPicNum and drive the confirm button, which hands the adapter's selected pictures
 * to the SelectedPictures callback and goes back.
 */
package cn.fenterel.banquet.fragments;

import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.fenterel.banquet.Adapters.AdapterPickPictures;
import cn.fenterel.banquet.R;
import cn.fenterel.banquet.beans.ImageFloder;
import cn.fenterel.banquet.beans.UploadImageInfo;
import cn.fenterel.banquet.observers.ObserverSelectPicNum;
import cn.fenterel.banquet.titlebar.Action;
import cn.fenterel.banquet.titlebar.ActionLeftArrow;
import cn.fenterel.banquet.views.ListImageDirPopupWindow;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileFilter;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;

/**
 * 照片列表
 * 
 */
public class FragmentPickPictures extends BaseFragment implements ObserverSelectPicNum.OnSelectPicNumListener,
		ListImageDirPopupWindow.OnImageDirSelected {

	private static final String LOG_TAG = "FragmentPickPictures";
	private TextView mChooseDir;
	private TextView mImageCount;
	private int mScreenHeight;

	private ProgressDialog mProgressDialog;
	/**
	 * Set during the scan to the image count of the last new folder found.
	 */
	private int mPicsSize;
	private ImageView pick_iv_albums;
	private TextView pick_iv_confirm;

	/**
	 * Receives the adapter's chosen pictures when confirm is pressed with at least one selected.
	 */
	interface SelectedPictures {

		void selecedPictures(List<UploadImageInfo> selectedPictures);

	}

	private SelectedPictures sPictures;

	/**
	 * totalNo is stored and passed to every AdapterPickPictures this fragment creates; sPictures
	 * is only called from the confirm button.
	 */
	public FragmentPickPictures(int totalNo, SelectedPictures sPictures) {
		this.sPictures = sPictures;
		this.totalNo = totalNo;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		setContentView(R.layout.fragment_pick_picture);
		// Registers for selection-count changes; the matching removeListener call is in
		// onBackward.
		ObserverSelectPicNum.addListener(this);
		return getContentView();
	}

	@Override
	void initViews() {
		DisplayMetrics outMetrics = new DisplayMetrics();
		// The screen height is read here because initListDirPopupWindw sizes the popup from it.
		mContainer.getWindowManager().getDefaultDisplay()
				.getMetrics(outMetrics);
		mScreenHeight = outMetrics.heightPixels;
		mGirdView = (GridView) findViewById(R.id.id_gridView);
		mChooseDir = (TextView) findViewById(R.id.id_choose_dir);
		mImageCount = (TextView) findViewById(R.id.id_total_count);
		pick_iv_albums = (ImageView) findViewById(R.id.pick_iv_albums);
		pick_iv_confirm = (TextView) findViewById(R.id.pick_iv_confirm);
	}

	@Override
	void initEvents() {

		pick_iv_albums.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				backward();
			}
		});

		pick_iv_confirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				List<UploadImageInfo> list = mAdapter.getSelectedPictures();

				// With nothing selected the click does nothing and the fragment stays open.
				if (list.size() > 0) {
					sPictures.selecedPictures(list);
					backward();
				}

			}
		});

		// 选择文件夹
		mChooseDir.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// The popup is created by initListDirPopupWindw only when the scan's handler
				// message is processed.
				mListImageDirPopupWindow
						.setAnimationStyle(R.style.anim_popup_dir);
				mListImageDirPopupWindow.showAsDropDown(mChooseDir, 0, 0);

				WindowManager.LayoutParams lp = mContainer.getWindow()
						.getAttributes();
				// Dims the host window to 30% opacity while the popup is open; the popup's dismiss
				// listener sets it back to 1.0.
				lp.alpha = .3f;
				mContainer.getWindow().setAttributes(lp);
			}
		});
	}

	@Override
	public void exec() {
		getImages();// 加载并初始化数据
	}

	private void initListDirPopupWindw() {
		// Full width and 70% of the screen height, e.g. 1344 pixels on a 1920-pixel screen; the
		// folder list is the mImageFloders filled by the scan.
		mListImageDirPopupWindow = new ListImageDirPopupWindow(
				ViewGroup.LayoutParams.FILL_PARENT, (int) (mScreenHeight * 0.7),
				mImageFloders, LayoutInflater.from(mContainer).inflate(
						R.layout.list_dir, null));

		mListImageDirPopupWindow
				.setOnDismissListener(new PopupWindow.OnDismissListener() {

					@Override
					public void onDismiss() {

						WindowManager.LayoutParams lp = mContainer.getWindow()
								.getAttributes();
						lp.alpha = 1.0f;
						mContainer.getWindow().setAttributes(lp);
					}
				});
		// 设置选择文件夹的回调
		mListImageDirPopupWindow.setOnImageDirSelected(this);
	}

	private AdapterPickPictures mAdapter;
	/**
	 * 当前展示图片的文件夹
	 */
	private File mImgDir;
	/**
	 * 所有的图片
	 */
	private List<String> mImgs;

	private GridView mGirdView;
	/**
	 * Directories already turned into an ImageFloder, so each folder is counted once; it is set to
	 * null after the scan.
	 */
	private HashSet<String> mDirPaths = new HashSet<String>();
	/**
	 * 扫描拿到所有的图片文件夹
	 */
	private List<ImageFloder> mImageFloders = new ArrayList<ImageFloder>();

	private ListImageDirPopupWindow mListImageDirPopupWindow;
	/**
	 * Sum of the image counts of all scanned folders, shown as the initial count label.
	 */
	int totalCount = 0;

	private void data2View() {
		// mImgs stays null when the scan found no matching images or the query returned no cursor.
		if (mImgs == null) {
			Toast.makeText(mContainer, "没有扫描到本机图片！", Toast.LENGTH_SHORT)
					.show();
			return;
		}

		mAdapter = new AdapterPickPictures(mContainer, mImgs,
				R.layout.layout_upload_images, mImgDir.getAbsolutePath(),
				totalNo);
		mGirdView.setAdapter(mAdapter);
		mImageCount.setText(totalCount + "张");

	}

	/**
	 * A Handler built without a Looper argument uses the looper of the thread that creates the
	 * fragment, so this body runs there rather than on the scan thread; every message, whatever
	 * its what value, triggers the same steps.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			mProgressDialog.dismiss();
			// 为GrideView数据绑定
			data2View();
			// 初始化展示文件夹的popupWindw
			initListDirPopupWindw();
		};
	};
	private int totalNo = 0;

	/**
	 * 利用ContentProvider扫描手机中的图片，此方法在运行在子线程中 完成图片的扫描
	 */
	private void getImages() {
		if (!Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			Toast.makeText(mContainer, "暂无外部存储", Toast.LENGTH_SHORT).show();
			return;
		}
		// 显示进度条
		mProgressDialog = ProgressDialog.show(mContainer, null, "正在加载...");

		new Thread(new Runnable() {
			@Override
			public void run() {
				Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
				ContentResolver mContentResolver = mContainer

				.getContentResolver();
				// 只查询jpeg和png的图片
				Cursor mCursor = mContentResolver.query(mImageUri, null,
						MediaStore.Images.Media.MIME_TYPE + "=? or "
								+ MediaStore.Images.Media.MIME_TYPE + "=?",
						new String[] { "image/jpeg", "image/png" },
						MediaStore.Images.Media.DATE_MODIFIED + " desc");

				String firstImage = null;

				if (mCursor == null) {
					// A null cursor still posts the message, so the dialog is dismissed and
					// data2View shows the no-images toast.
					mHandler.sendEmptyMessage(0x110);
				} else {

					mCursor.getCount();
					while (mCursor.moveToNext()) {
						// 获取图片的路径
						String path = mCursor.getString(mCursor
								.getColumnIndex(MediaStore.Images.Media.DATA));
						Log.e("TAG", path);
						if (null == firstImage) {
							firstImage = path;
						}
						// 获取该图片的父路径名
						File parentFile = new File(path).getParentFile();
						// Images whose parent directory no longer exists are skipped.
						if (parentFile == null || !parentFile.exists()) {
							continue;
						}

						String dirPath = parentFile.getAbsolutePath();
						// Later images of an already-seen folder add nothing, since the whole
						// folder was listed on its first hit.
						if (mDirPaths.contains(dirPath)) {
							continue;
						}
						mDirPaths.add(dirPath);
						// 初始化imageFloder
						ImageFloder imageFloder = new ImageFloder();
						imageFloder.setDir(dirPath);
						imageFloder.setFirstImagePath(path);
						// This filter matches case-sensitively on .jpg, .png and .jpeg, so a name
						// ending in .JPG is not counted.
						String[] imageNames = parentFile.list(new FilenameFilter() {
							@Override
							public boolean accept(File dir, String filename) {
								if (filename.endsWith(".jpg")
										|| filename.endsWith(".png")
										|| filename.endsWith(".jpeg"))
									return true;
								return false;
							}
						});
						int picSize = 0;
						if (imageNames != null) {
							picSize = imageNames.length;
						}

						// For example, folders with 3 and 2 matching files give totalCount 5.
						totalCount += picSize;

						imageFloder.setCount(picSize);
						mImageFloders.add(imageFloder);

						mPicsSize = picSize;
						// mImgDir ends as the last new folder found, while mImgs below keeps
						// accumulating the files of every folder, so the first grid lists images
						// from all scanned folders.
						mImgDir = parentFile;
						if (mImgs == null) {
							mImgs = new ArrayList<String>();
						}
						File[] listFiles2 = parentFile.listFiles();
						// listFiles returns null when the directory can't be read; the empty array
						// makes the loop run zero times.
						if (listFiles2 == null) {
							listFiles2 = new File[0];
						}
						for (File file : Arrays.asList(listFiles2)) {
							if (file.getName().endsWith(".jpg")
									|| file.getName().endsWith(".png")
									|| file.getName().endsWith(".jpeg"))
								mImgs.add(file.getAbsolutePath());
						}

					}
					// The cursor is closed before the completion message is posted.
					mCursor.close();
					// 扫描完成，辅助的HashSet也就可以释放内存了
					mDirPaths = null;
					// 通知Handler扫描图片完成
					mHandler.sendEmptyMessage(0x110);

				}
			}
		}).start();

	}

	public void selectedImages(ImageFloder floder) {
		// Replaces mImgs with only this folder's images, newest first, and gives the grid a new
		// adapter over them.
		mImgDir = new File(floder.getDir());
		filterFiles(mImgDir);
		mAdapter = new AdapterPickPictures(mContainer, mImgs,
				R.layout.layout_upload_images, mImgDir.getAbsolutePath(),
				totalNo);
		mGirdView.setAdapter(mAdapter);

		mImageCount.setText(floder.getCount() + "张");

		mChooseDir.setText(floder.getName());
		// Dismissing also runs the dismiss listener that restores the window's opacity.
		mListImageDirPopupWindow.dismiss();
	}

	public void filterFiles(File pFile) {
		mImgs = new ArrayList<String>();
		File[] listFiles2 = pFile.listFiles();
		if (listFiles2 == null) {
			listFiles2 = new File[0];
		}
		// Arrays.asList is backed by the array, so sorting the list reorders listFiles2 in place.
		Collections.sort(Arrays.asList(listFiles2), new FileComparator());
		for (File file : Arrays.asList(listFiles2)) {
			if (file.getName().endsWith(".jpg")
					|| file.getName().endsWith(".png")
					|| file.getName().endsWith(".jpeg"))
				mImgs.add(file.getAbsolutePath());
		}

	}
	/**
	 * Unlike the inline filters, this one lowercases the name first, so .PNG or .JPG also match.
	 */
	public FileFilter filefiter = new FileFilter() {
		@Override
		public boolean accept(File f) {
			String tmp = f.getName().toLowerCase();
			if (tmp.endsWith(".png") || tmp.endsWith(".jpg")
					|| tmp.endsWith(".jpeg")) {
				return true;
			} else {
				return false;
			}
		}
	};

	private class FileComparator implements Comparator<File> {
		@Override
		public int compare(File lhs, File rhs) {
			// Files with equal timestamps compare as 0.
			long l = lhs.lastModified();
			long r = rhs.lastModified();
			// Sorts newest first: compare(file at 100, file at 200) returns 1, so the file
			// modified at 200 comes first.
			return l < r ? 1 : (l == r ? 0 : -1);
		}
	}

	@Override
	public Action[] getActions() {
		return new Action[] { new ActionLeftArrow() };
	}

	@Override
	public String getTitle() {

		return "选择照片";
	}

	@Override
	public boolean showTitle() {
		return false;
	}

	@Override
	public boolean onBackward() {
		// Unregisters from ObserverSelectPicNum as well as clearing caches, whereas backward below
		// only clears caches.
		clearImageLoaderCache();
		ObserverSelectPicNum.removeListener(this);
		return super.onBackward();
	}

	@Override
	public void backward() {
		clearImageLoaderCache();

		super.backward();
	}

	private void clearImageLoaderCache() {
		// Clears both the memory and disk caches of the shared ImageLoader instance.
		ImageLoader.getInstance().clearMemoryCache();
		ImageLoader.getInstance().clearDiscCache();
	}

	@Override
	public void onFragmentResume() {

	}

	/**
	 * 选择数量改变
	 **/
	@Override
	public void onSelectNumber(int number) {

		// E.g. 3 selected gives "确定(3/9)" and enables the button; 0 shows "确定" and disables it.
		if (number > 0) {
			pick_iv_confirm.setText("确定(" + number + "/9)");
			pick_iv_confirm.setEnabled(true);
		} else {
			pick_iv_confirm.setText("确定");
			pick_iv_confirm.setEnabled(false);
		}

	}
	
	@Override
	public void selected(ImageFloder floder) {
		// Called by the folder popup when a folder row is chosen.
		selectedImages(floder);
	}

}
