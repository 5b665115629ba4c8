/*
 * Feeds a list of Recommend items to a list widget as rows that each hold one large zoomable
 * picture and a title. A new row is inflated only when none is recycled. The picture is then sized
 * to the width and height given to the constructor, and the row's child views are kept in a Holder
 * stored as the view tag. Each getView call starts an asynchronous load of the item's image URL
 * through the shared ImageLoader. When that load completes, the picture view is set up on the main
 * thread with the full screen size from dm.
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
import cn.fenterel.banquet.beans.Recommend;
import cn.fenterel.banquet.views.TouchImageView;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import java.io.File;
import java.util.List;

public class AdapterRecommendPics extends BaseAdapter {
	private Context context;
	private List<Recommend> list;
	private UnlimitedDiscCache cache;
	private File cacheDir;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	private int height;
	private int width;
	private DisplayMetrics dm;

	/**
	 * width and height size every picture view and the description width; dm supplies the screen
	 * pixel size handed to the picture view after each image loads.
	 */
	public AdapterRecommendPics(Context mContainer, List<Recommend> list, int width, int height, DisplayMetrics dm) {
		this.context = mContainer;
		this.list = list;
		this.imageLoader = ImageLoader.getInstance();
		// Built once and reused for every row; the only option enabled is disk caching.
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
	 * Child views of one row, looked up once when the row is inflated and reused through the view
	 * tag on later calls.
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
		// Sizing happens only for newly inflated rows; a recycled row keeps the size set when it
		// was created. If the picture view has no layout params yet, new ones are made; otherwise
		// the existing ones are changed in place.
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
			// Assumes every recycled row came from this adapter, so its tag is a Holder.
			holder = (Holder) v.getTag();
		}
		final Recommend pic = list.get(position);
		// Final copy so the anonymous listener below can reach this row's picture view.
		final Holder holder1 = holder;
		imageLoader.displayImage(pic.getList_img_url(), holder.iv_bigpic, options, new ImageLoadingListener() {

			@Override
			public void onLoadingStarted(String arg0, View arg1) {

			}

			@Override
			public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {

			}

			@Override
			public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {
				// Posting through a Handler on the context's main looper runs the picture setup on
				// the UI thread, after the loader's callback has returned.
				Handler name = new Handler(context.getMainLooper());
				name.post(new Runnable() {

					@Override
					public void run() {
						// Uses the full screen pixel size from dm, not the row width and height.
						holder1.iv_bigpic.initImageView(dm.widthPixels, dm.heightPixels);
					}

				});
			}

			@Override
			public void onLoadingCancelled(String arg0, View arg1) {

			}
		});
		holder.extview_image_title.setText(pic.getTitle());
		// Reapplied on every call, recycled rows included: row width with wrap-content height.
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
