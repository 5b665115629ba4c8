/*
 * Binds facility records into square logo tiles, showing at most five of them. On every bind, each
 * tile's side is computed from the screen width and applied as LinearLayout parameters. The logo
 * is then loaded asynchronously through the shared ImageLoader.
 */
package cn.fenterel.banquet.Adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.fenterel.banquet.R;
import cn.fenterel.banquet.beans.FacilityInfo;
import cn.fenterel.banquet.log.LogUtils;
import cn.fenterel.banquet.utils.Utils;
import cn.fenterel.banquet.widget.poster.DisplayUtils;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import java.util.List;

public class AdapterDetailFacility extends BaseAdapter {

	private static final String LOG_TAG = "AdapterDetailFacility";

	private Context context;
	private List<FacilityInfo> list;

	public AdapterDetailFacility(Context mContainer, List<FacilityInfo> data) {
		this.context = mContainer;
		this.list = data;
	}

	@Override
	public int getCount() {
		// This is min(size, 5): 3 facilities give 3 tiles and 9 facilities give 5.
		return (list.size() <= 5 ? list.size() : 5);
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
		FacilityInfo item = list.get(position);
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.layout_detail_facility, null);
		}
		final ImageView iv_facility = (ImageView) Utils.ViewHolder.get(convertView, R.id.iv_facility);
		final int itemWidth = getItemWidth();
		LogUtils.d(LOG_TAG, "itemWidth: "+itemWidth);
		// The same value is used for width and height, so every tile is square.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemWidth, itemWidth);
		iv_facility.setLayoutParams(params);

		ImageLoader mImageLoader = ImageLoader.getInstance();
		mImageLoader.displayImage(item.getLogo(), iv_facility,  new ImageLoadingListener() {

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
				// The loaded bitmap is set on the captured view; failed or cancelled loads leave
				// the view unchanged.
				iv_facility.setImageBitmap(arg2);
			}

			@Override
			public void onLoadingCancelled(String arg0, View arg1) {
				
			}
		});	

		return convertView;
	}

	/*
	 * 获取每个item宽度,即屏幕宽度-活动外间距-活动间间距-item外间距
	 */
	private int getItemWidth() {
		int screenWidth = DisplayUtils.getWidthPixels();
		int outPadding = DisplayUtils.dp2px(120);
		// With a 1080 px wide screen and dp2px(120) returning 360, the side is (1080 - 360) / 5 =
		// 144 px. Integer division drops any remainder.
		int itemWidth = (screenWidth - outPadding) / 5;
		return itemWidth;
	}

}
