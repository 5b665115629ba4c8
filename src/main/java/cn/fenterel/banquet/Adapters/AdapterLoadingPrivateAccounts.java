/*
 * Shows the user's balance records page by page. The constructor keeps the first page's list from
 * a ResponsePrivateAccounts. onLoading asks ProtocolUserPrivateInfos for the next page with this
 * adapter as callback. onRequestSuccess copies is_end, page and page_num into the held response
 * and appends the new records. Each row shows title, time and id, plus a signed, colored balance
 * picked by the record's direction.
 */
package cn.fenterel.banquet.Adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.fenterel.banquet.R;
import cn.fenterel.banquet.base.BaseLoadingAdapter;
import cn.fenterel.banquet.beans.PrivateAccount;
import cn.fenterel.banquet.beans.ResponsePrivateAccounts;
import cn.fenterel.banquet.protocols.BaseProtocol;
import cn.fenterel.banquet.protocols.ProtocolUserPrivateInfos;
import cn.fenterel.banquet.utils.Utils;

import java.util.List;

/**
 * 用户消费信息的adapter
 */
public class AdapterLoadingPrivateAccounts extends BaseLoadingAdapter implements
		BaseProtocol.RequestCallBack<ResponsePrivateAccounts> {
	private ResponsePrivateAccounts reservesData;
	private List<PrivateAccount> list;
	private ProtocolUserPrivateInfos pReserves;
	private boolean mHaveMore = true;
	/**
	 * Next page to request. It starts at 2, goes up in onLoading and goes down in onRequestError.
	 */
	private int page = 2;

	public AdapterLoadingPrivateAccounts(Context context,
			ResponsePrivateAccounts reserves, ProtocolUserPrivateInfos pReserves,boolean hasMore) {
		this.reservesData = reserves;
		list = reserves.getData().getList();
		this.pReserves = pReserves;
		mHaveMore = hasMore;
	}


	@Override
	public void onLoading() {
		pReserves.fetch(this.page++, this);
	}

	@Override
	public int getConvertViewRsc() {
		return R.layout.layout_item_private_account_info;
	}

	@Override
	public void setDataToConvertView(int position, View convertView,
			ViewGroup parent) {
		TextView tv_name = Utils.ViewHolder.get(convertView, R.id.tv_name);
		TextView tv_time = Utils.ViewHolder.get(convertView, R.id.tv_time);
		TextView tv_number = Utils.ViewHolder.get(convertView, R.id.tv_number);
		TextView tv_count = Utils.ViewHolder.get(convertView, R.id.tv_count);

		PrivateAccount reserve = list.get(position);
		int status = 0;
		try{
			// A missing or non-numeric direction leaves status at 0. Neither case matches then,
			// and tv_count is not updated.
			status = Integer.valueOf(reserve.getDirection());
		}catch (Exception e) {}
		
		tv_name.setText(reserve.getTitle());
		// add_time is shown as given, without trimming.
		tv_time.setText(reserve.getAdd_time());
		tv_number.setText("编号" + reserve.getId());

		switch (status) {
		// 1=充值;2=余额支付
		case 1:
			tv_count.setTextColor(Color.parseColor("#00B235"));
			tv_count.setText("+" + reserve.getBalance());
			break;
		case 2:
			tv_count.setTextColor(Color.parseColor("#FF0017"));
			tv_count.setText("-" + reserve.getBalance());
			break;
		}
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
	public void onRequestError(String errorCode, String errorMessage) {
		// Undoes onLoading's increment, so a retry asks for the page that failed.
		page--;
	}

	@Override
	public void onRequestSuccess(ResponsePrivateAccounts formData,
			String successMessage) {
		// Keeps the held response's paging fields in step with the page just received.
		reservesData.getData().setIs_end(formData.getData().getIs_end());
		reservesData.getData().setPage(formData.getData().getPage());
		reservesData.getData().setPage_num(formData.getData().getPage_num());
		// Only the string "0" means more pages remain; anything else, null included, ends loading.
		mHaveMore = "0".equals(reservesData.getData().getIs_end()) ? true : false;

		if (formData.getData().getList().size() > 0) {
			list.addAll(formData.getData().getList());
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
