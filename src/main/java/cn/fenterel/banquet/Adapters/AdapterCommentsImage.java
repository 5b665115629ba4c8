/*
 * Shows up to three comment thumbnails from a list of Images. Each thumbnail is first looked up as
 * a local file named after its sized thumbnail URL. If that file exists, it is decoded from disk.
 * Otherwise ImageLoader fetches the image, and once it loads the bitmap is shown and written to
 * that same file, so later calls find it locally. A failed or empty load puts a default background
 * on the image view.
 */
package cn.fenterel.banquet.Adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.fenterel.banquet.R;
import cn.fenterel.banquet.beans.Images;
import cn.fenterel.banquet.utils.PhotoUtils;
import cn.fenterel.banquet.utils.Preferences;
import cn.fenterel.banquet.utils.SaveFileUtils;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import java.io.File;
import java.util.List;

public class AdapterCommentsImage extends BaseAdapter {

	private static final String LOG_TAG = "AdapterCommentsImage";
	private List<Images> mList;
	private Context mContext;
	
	public AdapterCommentsImage(Context context, List<Images> list) {
		mContext = context;
		mList = list;
	}
	
	@Override
	public int getCount() {
		// Caps the count at three, e.g. five images give three cells and two give two; images
		// after the third are not shown.
		return mList.size() <= 3 ? mList.size() : 3 ;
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
		Images images = mList.get(position);
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.layout_comments_image, null);
		}
		
		final ImageView iv_comments_photo = (ImageView)convertView.findViewById(R.id.iv_comments_photo);

		// Sized thumbnail URL at 103 from PhotoUtils; it names the cache file and becomes the
		// view's tag.
		String imgThumb = PhotoUtils.getImageThumbUrl(images.getImg_thumb(), 103);
		// Cache name is the text after the last slash with its last four characters dropped, plus
		// ".jpg". For example, ".../a/pic_103.png" becomes "pic_103.jpg". A segment shorter than
		// four characters makes substring throw.
		final String name=imgThumb.substring(imgThumb.lastIndexOf("/")+1,imgThumb.length()-4)+".jpg";
		File fl = SaveFileUtils.getLocalPictureBig(
				Preferences.getMainActivityInstance(), name);
		
		
		// The tag lets the completion callback check that this view still belongs to the image
		// that finished loading.
		iv_comments_photo.setTag(imgThumb);
		if (fl.exists()) {
			Bitmap bitmap = PhotoUtils.getLoacalBitmap(fl.getAbsolutePath());
			iv_comments_photo.setImageBitmap(bitmap);
		}else{
			ImageLoader.getInstance().displayImage(images.getImg_thumb(), iv_comments_photo, new ImageLoadingListener() {
				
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
						// Shows and saves the bitmap only if the view's tag equals the loaded URI.
						// The tag is the sized URL while the load used the raw img_thumb, so the
						// two strings must match.
						if (view.getTag().equals(imageUri)) {
							iv_comments_photo.setImageBitmap(loadedImage);
							// Saved under the same name, so the next getView for this image takes
							// the file branch.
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
		
		return convertView;
	}

}
