/*
 * Binds recommended dishes into tiles with an image and a title, showing at most three. On each
 * bind, the image side is derived from the screen width. The image is requested with a placeholder
 * for loading and for an empty URL. The finished bitmap is passed through Utils.toRoundBitmap
 * before it is set.
 */
package cn.fenterel.banquet.Adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.fenterel.banquet.R;
import cn.fenterel.banquet.beans.Recommend;
import cn.fenterel.banquet.log.LogUtils;
import cn.fenterel.banquet.utils.Utils;
import cn.fenterel.banquet.widget.poster.DisplayUtils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import java.util.List;

public class AdapterDetailRecommend extends BaseAdapter {

	private static final String LOG_TAG = "AdapterDetailRecommend";

	private Context context;
	private List<Recommend> list;

	public AdapterDetailRecommend(Context mContainer, List<Recommend> data) {
		this.context = mContainer;
		this.list = data;
	}

	@Override
	public int getCount() {
		// This is min(size, 3): 2 dishes give 2 tiles and 7 dishes give 3.
		return (list.size() <= 3 ? list.size() : 3);
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Recommend item = list.get(position);
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.listview_detail_recommend, null);
		}
		final ImageView civ_dish = (ImageView) Utils.ViewHolder.get(convertView, R.id.civ_dish);
		TextView tv_dish_name = (TextView) Utils.ViewHolder.get(convertView, R.id.tv_dish_name);
		final int itemWidth = getItemWidth();
		LogUtils.d(LOG_TAG, "itemWidth: "+itemWidth);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemWidth, itemWidth);

		civ_dish.setLayoutParams(params);

		// The stub image shows while loading and also stands in when the URL is empty. RGB_565
		// stores 2 bytes per pixel instead of 4 and has no alpha channel.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.image_bg_default_small)
				.showImageForEmptyUri(R.drawable.image_bg_default_small)
				.bitmapConfig(Bitmap.Config.RGB_565).build();

		ImageLoader mImageLoader = ImageLoader.getInstance();
		mImageLoader.displayImage(item.getList_img_url(), civ_dish,  options, new ImageLoadingListener() {

			@Override
			public void onLoadingStarted(String arg0, View arg1) {

			}

			@Override
			public void onLoadingFailed(String arg0, View arg1,
					FailReason arg2) {

			}

			@Override
			public void onLoadingComplete(String arg0, View arg1,
					Bitmap arg2) {
				// The rounded copy replaces the bitmap the loader delivered.
				civ_dish.setImageBitmap(Utils.toRoundBitmap(arg2));

			}

			@Override
			public void onLoadingCancelled(String arg0, View arg1) {
				
			}
		});
		tv_dish_name.setText(item.getTitle());

		return convertView;
	}

	/*
	 * 获取每个item宽度,即屏幕宽度-活动外间距-活动间间距-item外间距
	 */
	private int getItemWidth() {
		int screenWidth = DisplayUtils.getWidthPixels();
		int outPadding = DisplayUtils.dp2px(80);
		// With a 1080 px wide screen and dp2px(80) returning 240, the side is (1080 - 240) / 3 =
		// 280 px. Integer division drops any remainder.
		int itemWidth = (screenWidth - outPadding) / 3;
		return itemWidth;
	}
}
