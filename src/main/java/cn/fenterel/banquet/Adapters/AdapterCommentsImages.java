/*
 * Shows the images picked for a comment, followed by one trailing "add" cell inflated from a
 * separate layout. Image cells load from a local file named after the sized thumbnail URL when
 * that file exists. Otherwise they load through ImageLoader, and the loaded bitmap is saved to
 * that file. A failed or empty load shows a default background. Every getView call inflates a
 * fresh view, so convertView is not reused.
 */
package cn.fenterel.banquet.Adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.fenterel.banquet.R;
import cn.fenterel.banquet.beans.UploadImageInfo;
import cn.fenterel.banquet.utils.PhotoUtils;
import cn.fenterel.banquet.utils.Preferences;
import cn.fenterel.banquet.utils.SaveFileUtils;
import cn.fenterel.banquet.widget.poster.DisplayUtils;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import java.io.File;
import java.util.List;

public class AdapterCommentsImages extends BaseAdapter {

	private static final String LOG_TAG = "AdapterCommentsImages";
	private List<UploadImageInfo> mList;
	private Context mContext;

	public AdapterCommentsImages(Context context, List<UploadImageInfo> list) {
		mContext = context;
		mList = list;
	}

	@Override
	public int getCount() {
		// Always one more than the images, for the add cell: 0 images give 1 cell and 4 give 5.
		return mList.size() == 0 ? 1 : mList.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		// Positions inside the list are image cells; the final position is the add cell.
		if (mList.size() > 0 && position < mList.size()) {
			view = View.inflate(mContext, R.layout.layout_comments_photo, null);

			final ImageView iv_comments_photo = (ImageView) view.findViewById(R.id.iv_comments_photo);
			
			UploadImageInfo images = mList.get(position);

			// Sized thumbnail URL at 103 built from the image source; it names the cache file and
			// becomes the view's tag.
			String imgThumb = PhotoUtils.getImageThumbUrl(images.getImgSource(), 103);
			// Cache name is the text after the last slash minus its last four characters, plus
			// ".jpg". That segment must be at least four characters long, or substring throws.
			final String name = imgThumb.substring(imgThumb.lastIndexOf("/") + 1,
					imgThumb.length() - 4)
					+ ".jpg";
			File fl = SaveFileUtils.getLocalPictureBig(
					Preferences.getMainActivityInstance(), name);

			iv_comments_photo.setTag(imgThumb);
			if (fl.exists()) {
				Bitmap bitmap = PhotoUtils.getLoacalBitmap(fl.getAbsolutePath());
				iv_comments_photo.setImageBitmap(bitmap);
			} else {
				// Loads the raw image source, while the completion check compares the loaded URI
				// with the sized URL set as the tag.
				ImageLoader.getInstance().displayImage(mList.get(position).getImgSource(),
						iv_comments_photo, new ImageLoadingListener() {

							@Override
							public void onLoadingStarted(String imageUri, View view) {

							}

							@Override
							public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

								iv_comments_photo.setBackgroundResource(R.drawable.image_bg_default_small);
							}

							@Override
							public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
								if (loadedImage != null) {
									// Shows and caches only when the tag matches the loaded URI,
									// so no bitmap is written for a view whose tag holds another
									// URL.
									if (view.getTag().equals(imageUri)) {
										iv_comments_photo.setImageBitmap(loadedImage);
										File fl = SaveFileUtils.getLocalPictureBig(
												Preferences.getMainActivityInstance(), name);
										SaveFileUtils.saveImageToLocal(
												Preferences.getMainActivityInstance(), fl, loadedImage);
									}
								} else {
									iv_comments_photo.setBackgroundResource(R.drawable.image_bg_default_small);
								}
							}

							@Override
							public void onLoadingCancelled(String imageUri, View view) {

							}
						});
			}

		} else {
			view = View.inflate(mContext, R.layout.layout_comments_photo_add, null);
		}

		return view;
	}

	private int getItemWidth() {
		int width = DisplayUtils.getWidthPixels();
		return (width - DisplayUtils.dp2px(50)) / 4;
	}

}
