/*
 * Feeds a list of ShopPic items to a list widget, one large zoomable picture and title per row.
 * getView inflates a row only when none is recycled. It sizes the picture to the constructor's
 * width and height and stores the child views in a Holder kept as the view tag. The item's
 * original image is then loaded asynchronously through the shared ImageLoader with disk caching.
 * When that load completes, the picture view is set up on the main thread with the screen size
 * from dm.
 */
package cn.fenterel.banquet.Adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.fenterel.banquet.R;
import cn.fenterel.banquet.beans.ShopPic;
import cn.fenterel.banquet.views.TouchImageView;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import java.io.File;
import java.util.List;

public class AdapterRestaurantPic extends BaseAdapter {
	private Context context;
	private List<ShopPic> list;
	private UnlimitedDiscCache cache;
	private File cacheDir;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	private int height;
	private int width;
	private DisplayMetrics dm;

	/**
	 * width and height fix the picture size and the description width; dm provides the screen
	 * pixel size used once each image has loaded.
	 */
	public AdapterRestaurantPic(Context mContainer, List<ShopPic> list, int width, int height, DisplayMetrics dm) {
		this.context = mContainer;
		this.list = list;
		this.imageLoader = ImageLoader.getInstance();
		// One option set shared by all rows, with disk caching as its only setting.
		this.options = new DisplayImageOptions.Builder().cacheOnDisc(true).build();
		this.height = height;
		this.width = width;
		this.dm = dm;

	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Child views of one row, found once on inflation and reused through the view tag.
	 */
	class Holder {
		View textview_image_info;
		TextView extview_image_title;
		TextView textview_image_des;
		TouchImageView iv_bigpic;
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {
		Holder holder;
		ViewGroup.LayoutParams lp;
		// Layout sizing runs only for new rows; recycled rows keep what was set then. Missing
		// layout params are created, and existing ones are edited in place.
		if (v == null) {
			v = View.inflate(context, R.layout.layout_item_bigpic, null);
			holder = new Holder();
			holder.textview_image_info = v.findViewById(R.id.ll_info);
			holder.extview_image_title = (TextView) v.findViewById(R.id.tv_title);
			holder.textview_image_des = (TextView) v.findViewById(R.id.tv_des);
			holder.iv_bigpic = (TouchImageView) v.findViewById(R.id.iv_bigpic);
			lp = holder.iv_bigpic.getLayoutParams();
			if (lp == null) {
				lp = new ViewGroup.LayoutParams(width, height);
			} else {
				lp.height = height;
				lp.width = width;
			}
			holder.iv_bigpic.setLayoutParams(lp);
			v.setTag(holder);
		} else {
			// Relies on recycled rows having been created here, so the tag is a Holder.
			holder = (Holder) v.getTag();
		}
		final ShopPic pic = list.get(position);
		// Final copy that the anonymous listener captures to reach this row's picture view.
		final Holder holder1 = holder;
		imageLoader.displayImage(pic.getImg_origin(), holder.iv_bigpic, options, new ImageLoadingListener() {

			@Override
			public void onLoadingStarted(String arg0, View arg1) {

			}

			@Override
			public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {

			}

			@Override
			public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {
				// A Handler on the context's main looper runs the picture setup on the UI thread
				// once the load callback has returned.
				Handler name = new Handler(context.getMainLooper());
				name.post(new Runnable() {

					@Override
					public void run() {
						// Passes the whole screen size from dm rather than the row dimensions.
						holder1.iv_bigpic.initImageView(dm.widthPixels, dm.heightPixels);
					}

				});
			}

			@Override
			public void onLoadingCancelled(String arg0, View arg1) {

			}
		});
		holder.extview_image_title.setText(pic.getTitle());
		// Set on every call, recycled rows included: the description takes the row width and wraps
		// its height.
		lp = holder.textview_image_des.getLayoutParams();
		if (lp == null) {
			lp = new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
		} else {
			lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
			lp.width = width;
		}
		holder.textview_image_des.setLayoutParams(lp);
		return v;
	}
}
