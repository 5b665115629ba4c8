/*
 * Shows a paged list of the user's coupons in one of two modes chosen by mFrom. With mFrom 1 each
 * row is styled by the coupon's status (unused, used or expired) and shows its minimum spend. With
 * any other value a check icon marks the coupon whose id matches mSelectedId, and in mode 0
 * checkPosition moves that mark. The constructor takes the first page already fetched, onLoading
 * requests later pages through ProtocolUserCouponList with this adapter as callback, and
 * onRequestSuccess appends their coupons to the held response's list.
 */
package cn.fenterel.banquet.Adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.fenterel.banquet.R;
import cn.fenterel.banquet.base.BaseLoadingAdapter;
import cn.fenterel.banquet.beans.ResponseUserCoupon;
import cn.fenterel.banquet.beans.UserCoupon;
import cn.fenterel.banquet.protocols.BaseProtocol;
import cn.fenterel.banquet.protocols.ProtocolUserCouponList;
import cn.fenterel.banquet.utils.Utils;

public class AdapterLoadingCoupon extends BaseLoadingAdapter implements
		BaseProtocol.RequestCallBack<ResponseUserCoupon> {

	private boolean mHaveMore = true;
	private ResponseUserCoupon responseUserCoupon;
	private ProtocolUserCouponList pUserCouponList;
	/**
	 * Page 1 is supplied to the constructor, so loading starts at page 2; page_num is the page
	 * size sent with every request.
	 */
	private int page = 2;
	private int page_num = 10;
	/**
	 * 1 selects the status view in setDataToConvertView; 0 enables checkPosition and loads with
	 * action "1"; any other value renders like 0 but loads with action "0" and ignores
	 * checkPosition.
	 */
	private int mFrom;
	private String mSelectedId;
	private String sId;

	public AdapterLoadingCoupon(Context context,
			ResponseUserCoupon responseUserCoupon,
			ProtocolUserCouponList pUserCouponList, boolean mHaveMore,
			int mFrom, String mSelectedId, String sId) {
		this.responseUserCoupon = responseUserCoupon;
		this.pUserCouponList = pUserCouponList;
		this.mFrom = mFrom;
		this.mSelectedId = mSelectedId;
		this.mHaveMore = mHaveMore;
		this.sId = sId;
	}

	/**
	 * Only in mode 0: stores the tapped coupon's id and redraws, so the check icon moves to that
	 * row; in other modes the call does nothing.
	 */
	public void checkPosition(int position) {
		if (mFrom == 0) {
			mSelectedId = responseUserCoupon.getData().getList().get(position)
					.getId();
			notifyDataSetChanged();
		}
	}

	@Override
	public void onLoading() {
		String action = "0";
		if (mFrom == 0) {
			action = "1";
		}
		// page++ sends the current page and moves on to the next; onRequestError moves it back so
		// a failed page is asked for again.
		pUserCouponList.fetch(action, sId, 0.0, page++, page_num, this);
	}

	@Override
	public int getConvertViewRsc() {
		return R.layout.layout_coupon_new;
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public void setDataToConvertView(int position, View convertView,
			ViewGroup parent) {
		View rl_red_coupon = Utils.ViewHolder.get(
				convertView, R.id.rl_red_coupon);
		TextView tv_coupon_symbol = (TextView) Utils.ViewHolder.get(
				convertView, R.id.tv_coupon_symbol);
		TextView tv_coupon_sum = (TextView) Utils.ViewHolder.get(convertView,
				R.id.tv_coupon_sum);
		TextView tv_coupon_name = (TextView) Utils.ViewHolder.get(convertView,
				R.id.tv_coupon_name);
		TextView tv_valid_time = (TextView) Utils.ViewHolder.get(convertView,
				R.id.tv_valid_time);
		TextView tv_valid_limit = (TextView) Utils.ViewHolder.get(convertView,
				R.id.tv_valid_limit);
		ImageView tv_icon_choose = (ImageView) Utils.ViewHolder.get(
				convertView, R.id.tv_icon_choose);
		// Every view a branch below may change is reset here first, because a reused row view
		// would otherwise keep the colours, stamps and icons of the coupon it showed before.
		tv_icon_choose.setVisibility(View.GONE);
		TextView tv_text_below_line = (TextView) Utils.ViewHolder.get(
				convertView, R.id.tv_text_below_line);
		ImageView iv_coupon_use_image = (ImageView) Utils.ViewHolder.get(
				convertView, R.id.iv_coupon_use_image);
		TextView tv_text_left_arrow = (TextView) Utils.ViewHolder.get(
				convertView, R.id.tv_text_left_arrow);
		// 设置默认颜色
		rl_red_coupon.setBackgroundResource(R.drawable.icon_yhquan_unused);
		tv_coupon_symbol.setTextColor(Color.parseColor("#e56457"));
		tv_coupon_sum.setTextColor(Color.parseColor("#e56457"));
		tv_coupon_name.setTextColor(Color.parseColor("#323232"));
		tv_valid_time.setTextColor(Color.parseColor("#888888"));
		tv_text_below_line.setTextColor(Color.parseColor("#e56457"));
		tv_text_below_line.setVisibility(View.GONE);
		iv_coupon_use_image.setVisibility(View.GONE);
		tv_text_left_arrow.setVisibility(View.GONE);

		final UserCoupon mUserCoupon = responseUserCoupon.getData().getList()
				.get(position);
		// A status that is null or not an integer stays -1, which matches none of the status
		// branches, so such a coupon keeps the unused-style defaults.
		int coupon_status = -1;
		try {
			coupon_status = Integer.valueOf(mUserCoupon.getStatus());
		} catch (Exception e) {
		}

		if (mFrom == 1) {
			// %.0f rounds the amount to a whole number, e.g. 9.6 shows as "10".
			tv_coupon_sum.setText(String.format("%.0f", mUserCoupon
					.getWin_fee()));
			tv_coupon_name.setText(mUserCoupon.getCoupon_name());
			tv_valid_time.setText("有效期" + mUserCoupon.getAvailable_date());
			String validLimitString = "";
			if (mUserCoupon.getCoupon_limit() != null) {
				validLimitString = mUserCoupon.getCoupon_limit()
						.getLimit_title();
			}
			if (!TextUtils.isEmpty(validLimitString)) {
				tv_valid_limit.setText(validLimitString);
				tv_valid_limit.setVisibility(View.VISIBLE);
			} else {
				tv_valid_limit.setVisibility(View.GONE);
			}

			double required_fee_1 = mUserCoupon.getRequired_fee();
			// The cast drops the fraction rather than rounding: 99.9 shows 99 in the text, and 0.5
			// becomes 0 and hides the line.
			int required_fee = (int) required_fee_1;
			if (required_fee == 0) {
				tv_text_below_line.setVisibility(View.GONE);
			} else {
				tv_text_below_line
						.setText("满¥" + required_fee + "可用");
				tv_text_below_line.setVisibility(View.VISIBLE);
			}

			// Statuses 2 and 3 grey the card and show a stamp image; 1 restores the red unused
			// styling; any other value keeps the defaults set above.
			if (coupon_status == 2 || coupon_status == 3) {

				rl_red_coupon.setBackgroundResource(R.drawable.icon_yhquan_used);
				tv_coupon_symbol.setTextColor(Color.parseColor("#888888"));
				tv_coupon_sum.setTextColor(Color.parseColor("#888888"));
				tv_coupon_name.setTextColor(Color.parseColor("#888888"));
				tv_text_left_arrow.setVisibility(View.GONE);
				tv_text_below_line.setTextColor(Color.parseColor("#888888"));
				if (coupon_status == 2) {
					// 已使用
					iv_coupon_use_image
							.setBackgroundResource(R.drawable.image_coupon_used);
				} else if (coupon_status == 3) {
					// 已过期
					iv_coupon_use_image
							.setBackgroundResource(R.drawable.image_coupon_overtime);
				}
				iv_coupon_use_image.setVisibility(View.VISIBLE);
			} else if (coupon_status == 1) {
				// 未使用
				rl_red_coupon
						.setBackgroundResource(R.drawable.icon_yhquan_unused);
				tv_coupon_symbol.setTextColor(Color.parseColor("#e56457"));
				tv_coupon_sum.setTextColor(Color.parseColor("#e56457"));
				tv_coupon_name.setTextColor(Color.parseColor("#323232"));
				// The left arrow appears only on unused coupons whose type is "2".
				if (mUserCoupon.getCoupon_type().equals("2")) {
					tv_text_left_arrow.setVisibility(View.VISIBLE);
				} else {
					tv_text_left_arrow.setVisibility(View.GONE);
				}
				tv_text_below_line.setTextColor(Color.parseColor("#e56457"));
				iv_coupon_use_image.setVisibility(View.GONE);
			}

		} else {
			tv_coupon_sum.setText("" + String.format("%.0f", mUserCoupon.getWin_fee()));
			tv_coupon_name.setText(mUserCoupon.getCoupon_name());
			tv_valid_time.setText("有效期" + mUserCoupon.getAvailable_date());

			String validLimitString = "";
			if (mUserCoupon.getCoupon_limit() != null) {
				validLimitString = mUserCoupon.getCoupon_limit()
						.getLimit_title();
			}
			if (!TextUtils.isEmpty(validLimitString)) {
				tv_valid_limit.setText(validLimitString);
				tv_valid_limit.setVisibility(View.VISIBLE);
			} else {
				tv_valid_limit.setVisibility(View.GONE);
			}
			// Only the coupon whose id equals mSelectedId shows the check; a null mSelectedId
			// checks none.
			if (mUserCoupon.getId().equals(mSelectedId)) {
				tv_icon_choose.setVisibility(View.VISIBLE);
			} else {
				tv_icon_choose.setVisibility(View.GONE);
			}


		}
	}

	@Override
	public int getDataSize() {
		return responseUserCoupon.getData().getList().size();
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
		page--;
	}

	@Override
	public void onRequestSuccess(ResponseUserCoupon formData,
			String successMessage) {
		responseUserCoupon.getData().setPage(formData.getData().getPage());
		responseUserCoupon.getData().setIs_end(formData.getData().getIs_end());
		// More pages only while is_end is exactly "0"; any other value or null makes hasNextPage
		// return false.
		mHaveMore = "0".equals(responseUserCoupon.getData().getIs_end());

		// New coupons are appended after the ones already shown, so existing positions keep their
		// coupons.
		if (formData.getData().getList().size() > 0) {
			responseUserCoupon.getData().getList()
					.addAll(formData.getData().getList());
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
