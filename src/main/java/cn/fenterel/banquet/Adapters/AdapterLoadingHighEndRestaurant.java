/*
 * Feeds a paged list of restaurant rows into BaseLoadingAdapter and appends further pages fetched
 * through ProtocolHighEndRestaurant. The adapter holds a response object whose data list is both
 * the row source and the append target. onLoading sends a request with this adapter as the
 * callback, and onRequestSuccess copies the page and end flag, adds the new rows and refreshes the
 * list. hasNextPage reports the flag taken from the last reply. Each row shows a cover image sized
 * to the screen width at an 8:5 ratio, plus the name, average spend, address and description.
 */
package cn.fenterel.banquet.Adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.fenterel.banquet.R;
import cn.fenterel.banquet.base.BaseLoadingAdapter;
import cn.fenterel.banquet.beans.FeatureRestaurant;
import cn.fenterel.banquet.beans.ResponseFeatureRestaurant;
import cn.fenterel.banquet.protocols.BaseProtocol;
import cn.fenterel.banquet.protocols.ProtocolHighEndRestaurant;
import cn.fenterel.banquet.utils.Utils;
import cn.fenterel.banquet.widget.poster.DisplayUtils;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

public class AdapterLoadingHighEndRestaurant extends BaseLoadingAdapter
		implements BaseProtocol.RequestCallBack<ResponseFeatureRestaurant> {
	private static final String LOG_TAG = AdapterLoadingHighEndRestaurant.class.getSimpleName();

	private static final int MARGIN_SIZE = 10;

	private ResponseFeatureRestaurant mResponse;
	private ProtocolHighEndRestaurant mProtocol;
	private boolean mHaveMore = true;

	/**
	 * The first request asks for page 2, so rows already in the response given to the constructor
	 * are shown before any fetch. page_num is the page size sent with each request.
	 */
	private int page = 2;
	private int page_num = 10;

	public AdapterLoadingHighEndRestaurant(Context context, ResponseFeatureRestaurant response, ProtocolHighEndRestaurant protocol, boolean haveMore) {
		mResponse = response;
		mProtocol = protocol;
		mHaveMore = haveMore;
	}

	@Override
	public void onLoading() {
		
		// The page counter moves on only when a request succeeds, so a page whose request fails
		// is asked for again.
		mProtocol.fetch(String.valueOf(page), page_num, this);
	}

	@Override
	public int getConvertViewRsc() {
		return R.layout.layout_feature_res;
	}

	@Override
	public void setDataToConvertView(final int position, View convertView, ViewGroup parent) {
		final ImageView iv_feature_res = (ImageView) Utils.ViewHolder.get(convertView, R.id.iv_feature_res);
		TextView tv_fr_name = (TextView) Utils.ViewHolder.get(convertView, R.id.tv_fr_name);
		TextView tv_fr_pay = (TextView) Utils.ViewHolder.get(convertView, R.id.tv_fr_pay);
		TextView tv_fr_address = (TextView) Utils.ViewHolder.get(convertView, R.id.tv_fr_address);
		TextView tv_fr_desc = (TextView) Utils.ViewHolder.get(convertView, R.id.tv_fr_desc);

		// position indexes the shared response list, which grows as pages arrive. getDataSize
		// reads the same list, which keeps position in range.
		FeatureRestaurant feature = (FeatureRestaurant) mResponse.getData().getList().get(position);

		// set Margins
		int pwidth = getItemWidth();
		int pheight = getItemHeight(pwidth);

		// Sizing the image in code gives every cover the full width minus the side margins and a
		// 5:8 height, whatever the size of the source bitmap.
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(pwidth, pheight);
		int margin = DisplayUtils.dp2px(MARGIN_SIZE);
		param.setMargins(0, margin, 0, 0);
		iv_feature_res.setLayoutParams(param);

		ImageLoader loader = ImageLoader.getInstance();
		loader.displayImage(feature.getCover_img(), iv_feature_res, new ImageLoadingListener() {
			@Override
			public void onLoadingStarted(String arg0, View arg1) {
			}

			@Override
			public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
			}

			@Override
			public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {
				iv_feature_res.setImageBitmap(arg2);
			}

			@Override
			public void onLoadingCancelled(String arg0, View arg1) {
			}
		});

		tv_fr_name.setText(feature.getName());
		tv_fr_pay.setText("人均¥" + feature.getAvg_consume());
		tv_fr_address.setText(feature.getAddress());
		tv_fr_desc.setText(feature.getDescription());
	}

	private int getItemWidth() {
		int width = DisplayUtils.getWidthPixels();
		// Screen width minus the dp2px value of twice MARGIN_SIZE, i.e. one margin on each side.
		return width - DisplayUtils.dp2px(MARGIN_SIZE * 2);
	}

	private int getItemHeight(int width) {
		// Integer math truncates; a width of 1000 px gives a height of 625 px.
		int height = width * 5 / 8;
		return height;
	}

	@Override
	public int getDataSize() {
		return mResponse.getData().getList().size();
	}

	@Override
	public boolean hasNextPage() {
		return mHaveMore;
	}

	@Override
	public void onRequestStart() {

	}

	@Override
	public void onRequestError(String errorCode, String errorMessage) {

	}

	@Override
	public void onRequestSuccess(ResponseFeatureRestaurant formData, String successMessage) {
		page++;
		mResponse.getData().setPage(formData.getData().getPage());
		mResponse.getData().setIs_end(formData.getData().getIs_end());
		// Only an exact "0" end flag keeps paging on; null or any other value stops further loads.
		mHaveMore = "0".equals(mResponse.getData().getIs_end());

		if (formData.getData().getList().size() > 0) {
			mResponse.getData().getList().addAll(formData.getData().getList());
		}

		// Runs even when the page was empty, so the list redraws with the updated hasNextPage
		// value.
		notifyDataSetChanged();
	}

	@Override
	public void onRequestLoading(long current, long total) {

	}

	@Override
	public void onCancel() {
		
	}
}
