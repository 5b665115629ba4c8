/*
 * Shows pending applications (applicant, fee, time) in a list that loads more pages on demand. It
 * starts from the first response's list and appends each later page to that list. onLoading asks
 * the ProtocolApproval for the next page and passes this adapter as the callback. onRequestSuccess
 * copies the paging fields into the first response, updates whether more pages remain and
 * refreshes the view. getDataSize, hasNextPage, getConvertViewRsc and setDataToConvertView are the
 * hooks this class supplies to BaseLoadingAdapter.
 */
package cn.fenterel.banquet.Adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.fenterel.banquet.R;
import cn.fenterel.banquet.base.BaseLoadingAdapter;
import cn.fenterel.banquet.beans.Apply;
import cn.fenterel.banquet.beans.ResponseApplies;
import cn.fenterel.banquet.protocols.BaseProtocol;
import cn.fenterel.banquet.protocols.ProtocolApproval;
import cn.fenterel.banquet.utils.Utils;

import java.util.List;

public class AdapterApprovalPending extends BaseLoadingAdapter implements BaseProtocol.RequestCallBack<ResponseApplies> {

	private ResponseApplies reservesData;
	/**
	 * Taken from the initial response; rows from later pages are appended to it in
	 * onRequestSuccess.
	 */
	private List<Apply> list;
	private boolean mHaveMore = true;

	private ProtocolApproval pReserves;

	/**
	 * Next page to request; it starts at 2, so the first load-more asks for page "2".
	 */
	private int page = 2;
	private int page_num = 10;

	public AdapterApprovalPending(Context context,
			ResponseApplies reserves,
			ProtocolApproval pReserves,
			boolean hasMore) {
		list=reserves.getData().getList();
		this.mHaveMore = hasMore;

		this.pReserves = pReserves;
		reservesData = reserves;
	}

	@Override
	public void onLoading() {
		// Post-increment sends the current page and then moves on. For example, the first call
		// asks for "2" with 10 rows per page and leaves page at 3. The counter advances when the
		// request is sent, not when it succeeds.
		pReserves.fetch(String.valueOf(page++), page_num, this);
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

	@Override
	public void setDataToConvertView(int position, View convertView,ViewGroup parent) {
		Apply item=list.get(position);
		TextView tv_applicant=(TextView) Utils.ViewHolder.get(convertView, R.id.tv_applicant);
		TextView tv_apply_fee=(TextView) Utils.ViewHolder.get(convertView, R.id.tv_apply_fee);
		TextView tv_apply_time=(TextView) Utils.ViewHolder.get(convertView, R.id.tv_apply_time);

		tv_applicant.setText(item.getApply_user().getName());
		// The fee is parsed as a double and shown with two decimals after a yuan sign, e.g. "12.5"
		// becomes "¥12.50"; a non-numeric fee throws NumberFormatException.
		tv_apply_fee.setText("¥"+String.format("%.2f", Double.valueOf(item.getApply_fee())));
		// Keeps the first 16 characters of the time string; a shorter string throws
		// StringIndexOutOfBoundsException.
		tv_apply_time.setText(item.getApply_time().substring(0, 16));
	}

	@Override
	public int getConvertViewRsc() {
		return R.layout.layout_item_pending_records;
	}

	@Override
	public int getDataSize() {
		return list.size();
	}

	@Override
	public boolean hasNextPage() {
		return mHaveMore;
	}

	@Override
	public void onRequestStart() {

	}

	@Override
	public void onRequestLoading(long current, long total) {

	}

	@Override
	public void onRequestSuccess(ResponseApplies formData, String successMessage) {
		reservesData.getData().setIs_end(formData.getData().getIs_end());
		reservesData.getData().setPage(formData.getData().getPage());
		reservesData.getData().setPage_num(formData.getData().getPage_num());

		// Only an is_end of exactly "0" means more pages remain; any other value, null included,
		// makes hasNextPage return false.
		mHaveMore = "0".equals(reservesData.getData().getIs_end());

		if (formData.getData().getList().size() > 0) {
			list.addAll(formData.getData().getList());
		}
		// Runs whether or not the page added rows, so the new hasNextPage value is picked up
		// either way.
		notifyDataSetChanged();
	}

	@Override
	public void onRequestError(String errorCode, String errorMessage) {

	}

	@Override
	public void onCancel() {

	}
}
