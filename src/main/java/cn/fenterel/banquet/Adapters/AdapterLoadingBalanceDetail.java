/*
 * Lists changes to a credit balance, each with a title, id, date and a signed, coloured amount,
 * and pages in more entries on request. The response given to the constructor supplies the first
 * page and is extended in place. Here page is advanced only in onRequestSuccess, not when a
 * request is sent. So onLoading keeps asking for the same page until one succeeds, and
 * onRequestError has nothing to undo. Each success copies the end flag, page and page size into
 * the held response before appending the new rows.
 */
package cn.fenterel.banquet.Adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.fenterel.banquet.R;
import cn.fenterel.banquet.base.BaseLoadingAdapter;
import cn.fenterel.banquet.beans.BalanceDetail;
import cn.fenterel.banquet.beans.ResponseBalanceDetail;
import cn.fenterel.banquet.protocols.BaseProtocol;
import cn.fenterel.banquet.protocols.ProtocolBalanceDetail;
import cn.fenterel.banquet.utils.Utils;

/**
 * 【信誉值使用情况】适配器
 */
public class AdapterLoadingBalanceDetail extends BaseLoadingAdapter implements BaseProtocol.RequestCallBack<ResponseBalanceDetail> {
	private static final String LOG_TAG = "AdapterLoadingBalanceDetail";
	private ResponseBalanceDetail mResponse;
	private ProtocolBalanceDetail mProtocol;
	private boolean mHaveMore = true;
	/**
	 * Next page to fetch, following the first page already held in the constructor's response.
	 */
	private int page = 2;
	private int page_num = 10;

	public AdapterLoadingBalanceDetail(Context context, ResponseBalanceDetail response, ProtocolBalanceDetail protocol, boolean hasMore) {
		super();
		mResponse = response;
		mProtocol = protocol;
		mHaveMore = hasMore;
	}

	@Override
	public void onLoading() {
		// Sends page without changing it; the step forward happens in onRequestSuccess.
		mProtocol.fetch(String.valueOf(page), page_num, this);
	}

	@Override
	public int getConvertViewRsc() {
		return R.layout.layout_item_credits;
	}

	@Override
	public void setDataToConvertView(int position, View convertView, ViewGroup parent) {
		TextView tv_name = (TextView) Utils.ViewHolder.get(convertView, R.id.tv_name);//信誉值名称
		TextView tv_time = (TextView) Utils.ViewHolder.get(convertView, R.id.tv_time);//日期
		TextView tv_number = (TextView) Utils.ViewHolder.get(convertView, R.id.tv_number);//订单编号
		TextView tv_count = (TextView) Utils.ViewHolder.get(convertView, R.id.tv_count);//余额变化
		BalanceDetail reserve = mResponse.getData().getList().get(position);
		tv_number.setText("编号：" + reserve.getId());
		tv_name.setText(reserve.getTitle());
		String mStr_time = reserve.getAdd_time();
		// Keeps the first ten characters, the year-month-day part, when the string is at least
		// that long; otherwise shows it whole.
		tv_time.setText(mStr_time.length() >= 10 ? mStr_time.substring(0, 10) : mStr_time);//取年月日
		// Stays 0 when the direction is not an integer. That falls to the default branch, which
		// leaves the amount's text and colour untouched.
		int mDirection = 0;
		try {
			mDirection = Integer.valueOf(reserve.getDirection());
		} catch (Exception e) {
		}
		switch (mDirection) {
		// Direction 1 is a credit, e.g. balance 30 shows "+30" in green.
		case 1:
			tv_count.setText("+" + reserve.getBalance());
			tv_count.setTextColor(Color.parseColor("#00B035"));
			break;
		// Direction 2 is a debit, e.g. balance 30 shows "-30" in red.
		case 2:
			tv_count.setText("-" + reserve.getBalance());
			tv_count.setTextColor(Color.parseColor("#FF3941"));
			break;
		default:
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
	public void onRequestLoading(long count, long current) {
	}

	/**
	 * There is nothing to undo, because page was not advanced when the request was sent.
	 */
	@Override
	public void onRequestError(String errorNo, String strMsg) {
	}

	@Override
	public void onRequestSuccess(ResponseBalanceDetail formData, String flag) {
		mResponse.getData().setIs_end(formData.getData().getIs_end());
		mResponse.getData().setPage(formData.getData().getPage());
		mResponse.getData().setPage_num(formData.getData().getPage_num());
		// Only an is_end of "0" means more pages remain.
		mHaveMore = "0".equals(mResponse.getData().getIs_end());
		// Advancing only after success means a page that failed is requested again.
		page++;
		if (formData.getData().getList().size() > 0) {
			mResponse.getData().getList().addAll(formData.getData().getList());
		}
		notifyDataSetChanged();
	}

	@Override
	public void onCancel() {

	}

}
