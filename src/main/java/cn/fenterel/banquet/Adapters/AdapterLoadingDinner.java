/*
 * Shows a paged list of dinners, each with a background image, a new badge, title, time and a
 * status label. One constructor takes a ProtocolMyDinner and the other a ProtocolOfficialDinner,
 * and tag tells onLoading which of them to call for the next page. This adapter is the callback in
 * both cases, so onRequestSuccess appends the returned dinners to the response passed in, and
 * onRequestError rolls the page counter back.
 */
package cn.fenterel.banquet.Adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.fenterel.banquet.R;
import cn.fenterel.banquet.base.BaseLoadingAdapter;
import cn.fenterel.banquet.beans.OfficialDinner;
import cn.fenterel.banquet.beans.ResponseOfficialDinner;
import cn.fenterel.banquet.protocols.BaseProtocol;
import cn.fenterel.banquet.protocols.ProtocolMyDinner;
import cn.fenterel.banquet.protocols.ProtocolOfficialDinner;
import cn.fenterel.banquet.utils.Utils;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

public class AdapterLoadingDinner extends BaseLoadingAdapter implements
		BaseProtocol.RequestCallBack<ResponseOfficialDinner> {

	private static final String LOG_TAG = "AdapterLoadingDinner";

	private boolean mHaveMore = true;
	private ResponseOfficialDinner mResponse;

	private ProtocolMyDinner mProtocolMy;
	private ProtocolOfficialDinner mProtocolOfficial;
	/**
	 * Page 1 comes in through the constructor, so the first request is for page 2, sent as a
	 * string along with the page size page_num.
	 */
	private int page = 2;
	private int page_num = 10;
	private String tag = "0";

	/**
	 * Only mProtocolMy is set, so this constructor needs tag "1"; with tag "0", onLoading would
	 * call the official protocol, which stays unset.
	 */
	public AdapterLoadingDinner(Context context,
			ResponseOfficialDinner response, ProtocolMyDinner protocol,
			boolean haveMore,String tag) {
		this.mResponse = response;
		this.mProtocolMy = protocol;
		this.mHaveMore = haveMore;
		this.tag = tag;
	}

	/**
	 * Only mProtocolOfficial is set, so this constructor needs tag "0".
	 */
	public AdapterLoadingDinner(Context context,
			ResponseOfficialDinner response, ProtocolOfficialDinner protocol,
			boolean haveMore,String tag) {
		this.mResponse = response;
		this.mProtocolOfficial = protocol;
		this.mHaveMore = haveMore;
		this.tag = tag;
	}

	@Override
	public void onLoading() {
		// A tag other than "0" or "1" sends no request and leaves page unchanged.
		if (tag.equals("0")) {
			mProtocolOfficial.fetch(String.valueOf(page++), page_num, this);
		} else if (tag.equals("1")) {
			mProtocolMy.fetch(String.valueOf(page++), page_num, this);
		}
	}

	@Override
	public int getConvertViewRsc() {
		return R.layout.layout_item_dinner;
	}

	@Override
	public void setDataToConvertView(int position, View convertView,
			ViewGroup parent) {
		final ImageView iv_dinner_bg = (ImageView) Utils.ViewHolder.get(
				convertView, R.id.iv_dinner_bg);
		TextView tv_dinner_new = (TextView) Utils.ViewHolder.get(convertView,
				R.id.tv_dinner_new);
		TextView tv_dinner_theme = (TextView) Utils.ViewHolder.get(convertView,
				R.id.tv_dinner_theme);
		TextView tv_dinner_time = (TextView) Utils.ViewHolder.get(convertView,
				R.id.tv_dinner_time);
		TextView tv_dinner_status = (TextView) Utils.ViewHolder.get(
				convertView, R.id.tv_dinner_status);

		OfficialDinner officialDinner = mResponse.getData().getList()
				.get(position);
		ImageLoader loader = ImageLoader.getInstance();
		loader.displayImage(officialDinner.getImg_url(), iv_dinner_bg,
				new ImageLoadingListener() {

					@Override
					public void onLoadingStarted(String imageUri, View view) {

					}

					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {

					}

					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
						iv_dinner_bg.setImageBitmap(loadedImage);
					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {

					}
				});

		// 1-新品 0-非新品
		if (officialDinner.getIs_new() == null
				|| officialDinner.getIs_new().equals("0")) {
			tv_dinner_new.setVisibility(View.GONE);
		} else if (officialDinner.getIs_new().equals("1")) {
			tv_dinner_new.setVisibility(View.VISIBLE);
		}

		tv_dinner_theme.setText(officialDinner.getTitle());

		tv_dinner_time.setText("时间：" + officialDinner.getDinner_time());

		// A status that is null or not an integer stays -1, which matches no case below, so the
		// label keeps the text and colours the row view had before.
		int status=-1;
		try {
			status=Integer.valueOf(officialDinner.getStatus());
		} catch (Exception e) {
			e.printStackTrace();
		}

		// 0-活动取消 1-召集中 2-名额已满 3-活动结束
		switch (status) {
		case 0:
			tv_dinner_status.setText("活动取消");
			tv_dinner_status.setTextColor(Color.parseColor("#888888"));
			tv_dinner_status.setBackgroundResource(R.drawable.layout_dinner_finish);
			break;
		case 1:
			tv_dinner_status.setText("召集中");
			tv_dinner_status.setTextColor(Color.parseColor("#b70000"));
			tv_dinner_status.setBackgroundResource(R.drawable.layout_bg_calling);
			break;
		case 2:
			tv_dinner_status.setText("名额已满");
			tv_dinner_status.setTextColor(Color.parseColor("#323232"));
			tv_dinner_status.setBackgroundResource(R.drawable.layout_dinner_full);
			break;
		case 3:
			tv_dinner_status.setText("活动结束");
			tv_dinner_status.setTextColor(Color.parseColor("#888888"));
			tv_dinner_status.setBackgroundResource(R.drawable.layout_dinner_finish);
			break;
		}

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
		// Undoes the page++ in onLoading, so the next call asks for the page that failed.
		page--;
	}

	@Override
	public void onRequestSuccess(ResponseOfficialDinner formData,
			String successMessage) {
		mResponse.getData().setPage(formData.getData().getPage());
		mResponse.getData().setIs_end(formData.getData().getIs_end());
		// More pages only while is_end is exactly "0"; any other value or null makes hasNextPage
		// return false.
		mHaveMore = "0".equals(mResponse.getData().getIs_end());

		// Appending to the held response's list is what makes getDataSize and the rows include the
		// new page after notifyDataSetChanged.
		if (formData.getData().getList().size() > 0) {
			mResponse.getData().getList().addAll(formData.getData().getList());
		}
		notifyDataSetChanged();
	}

	@Override
	public void onRequestLoading(long current, long total) {

	}

	@Override
	public void onCancel() {

	}

}
