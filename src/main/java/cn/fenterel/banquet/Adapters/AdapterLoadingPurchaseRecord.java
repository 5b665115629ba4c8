/*
 * Shows the user's gift-card purchase orders page by page, reading every row from the list inside
 * rPurchase. onLoading sends the next page number as a string to ProtocolPurchaseRecord with this
 * adapter as callback. onRequestSuccess records page and is_end and appends the new orders before
 * refreshing. onRequestError steps the page back so the next load repeats it. Each row shows order
 * id, card count, fee and time, plus one of three status labels.
 */
package cn.fenterel.banquet.Adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.fenterel.banquet.R;
import cn.fenterel.banquet.base.BaseLoadingAdapter;
import cn.fenterel.banquet.beans.GiftCardOrder;
import cn.fenterel.banquet.beans.ResponsePurchaseRecord;
import cn.fenterel.banquet.protocols.BaseProtocol;
import cn.fenterel.banquet.protocols.ProtocolPurchaseRecord;
import cn.fenterel.banquet.utils.Utils;

public class AdapterLoadingPurchaseRecord extends BaseLoadingAdapter implements
		BaseProtocol.RequestCallBack<ResponsePurchaseRecord> {
	private static final String LOG_TAG = "AdapterLoadingPurchaseRecord";
	private ResponsePurchaseRecord rPurchase;
	private ProtocolPurchaseRecord pPurchase;
	private boolean mHaveMore = true;
	/**
	 * Next page to request, starting at 2 after the constructor's data. Requests increment it and
	 * failures decrement it.
	 */
	private int page = 2;
	private int page_num = 10;

	public AdapterLoadingPurchaseRecord(Context context,
			ResponsePurchaseRecord rPurchase, ProtocolPurchaseRecord pPurchase,
			boolean hasMore) {
		this.rPurchase = rPurchase;
		this.pPurchase = pPurchase;
		mHaveMore = hasMore;

	}


	@Override
	public void onLoading() {
		// The page number goes out as a string, and the post-increment moves the counter on once
		// the request is sent.
		pPurchase.fetch(String.valueOf(this.page++), this);
	}

	@Override
	public int getConvertViewRsc() {
		return R.layout.layout_item_purchase_record;
	}

	@Override
	public void setDataToConvertView(int position, View convertView,
			ViewGroup parent) {
		TextView tv_menu_number = Utils.ViewHolder.get(convertView,
				R.id.tv_menu_number);
		TextView tv_purchase_number = Utils.ViewHolder.get(convertView,
				R.id.tv_purchase_number);
		TextView tv_pay_number = Utils.ViewHolder.get(convertView,
				R.id.tv_pay_number);
		TextView tv_purchase_time = Utils.ViewHolder.get(convertView,
				R.id.tv_purchase_time);

		TextView purchase_done = Utils.ViewHolder.get(convertView,
				R.id.purchase_done);
		TextView purchase_pending = Utils.ViewHolder.get(convertView,
				R.id.purchase_pending);
		TextView purchase_sended = Utils.ViewHolder.get(convertView,
				R.id.purchase_sended);

		// The position indexes straight into rPurchase's list, which getDataSize also counts.
		GiftCardOrder mGiftCardOrder = rPurchase.getData().getList()
				.get(position);

		tv_menu_number.setText(mGiftCardOrder.getGiftcard_order_id());
		tv_purchase_number.setText(mGiftCardOrder.getTotal_num() + "张");
		tv_pay_number.setText(mGiftCardOrder.getFee() + "元");
		tv_purchase_time.setText(mGiftCardOrder.getAdd_time());

		// Starts at -1 so that a missing or non-numeric status matches no case and all three
		// labels keep their current visibility.
		int status = -1;
		// 状态：1：待付款，2：已发货，3：已完成
		try {
			status = Integer.valueOf(mGiftCardOrder.getStatus());
		} catch (Exception e) {
		}
		// Each matching case shows exactly one label and hides the other two, so a reused view
		// does not keep an earlier status.
		switch (status) {

		// 待付款
		case 1:
			purchase_pending.setVisibility(View.VISIBLE);
			purchase_done.setVisibility(View.GONE);
			purchase_sended.setVisibility(View.GONE);
			break;
		// 已发货
		case 2:
			purchase_sended.setVisibility(View.VISIBLE);
			purchase_pending.setVisibility(View.GONE);
			purchase_done.setVisibility(View.GONE);
			break;
		// 已完成
		case 3:
			purchase_done.setVisibility(View.VISIBLE);
			purchase_pending.setVisibility(View.GONE);
			purchase_sended.setVisibility(View.GONE);
			break;
		}
	}

	@Override
	public int getDataSize() {
		return rPurchase.getData().getList().size();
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
		// Returns the page counter to the failed request's number, for example 3 back to 2.
		page--;

	}

	@Override
	public void onRequestSuccess(ResponsePurchaseRecord formData,
			String successMessage) {
		// Copies the response's page and is_end into rPurchase before using them.
		rPurchase.getData().setPage(formData.getData().getPage());
		rPurchase.getData().setIs_end(formData.getData().getIs_end());
		// More pages are expected only when is_end is exactly "0".
		mHaveMore = "0".equals(rPurchase.getData().getIs_end()) ? true : false;

		// New orders are appended to rPurchase's own list, so getDataSize and the rows include
		// them after the refresh.
		if (formData.getData().getList().size() > 0) {
			rPurchase.getData().getList().addAll(formData.getData().getList());
		}
		this.notifyDataSetChanged();

	}

	@Override
	public void onRequestLoading(long current, long total) {

	}

	@Override
	public void onCancel() {

	}

}
