/*
 * Backs a paging list of member earnings records. The list and the full first response come in
 * through the constructor. Later pages are appended to that list, and their is_end, page and
 * page_num values are copied into the held response. onLoading passes the current page to
 * ProtocolVipProfits and then increments it. onRequestError steps the counter back. Each row shows
 * a record's title, time, "编号"-prefixed id and an amount styled by the record's type.
 */
package cn.fenterel.banquet.Adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.fenterel.banquet.R;
import cn.fenterel.banquet.base.BaseLoadingAdapter;
import cn.fenterel.banquet.beans.ResponseVipProfits;
import cn.fenterel.banquet.beans.VipProfit;
import cn.fenterel.banquet.protocols.BaseProtocol;
import cn.fenterel.banquet.protocols.ProtocolVipProfits;
import cn.fenterel.banquet.utils.Utils;

import java.util.List;

public class AdapterLoadingVipProfits extends BaseLoadingAdapter implements
		BaseProtocol.RequestCallBack<ResponseVipProfits> {
	/**
	 * Next page to fetch. Page 1's rows come from the constructor, so paging continues from 2.
	 */
	private int page = 2;
	private List<VipProfit> list;
	private boolean mHaveMore = true;
	private ResponseVipProfits reservesData;
	private ProtocolVipProfits pReserves;


	public AdapterLoadingVipProfits(Context context,
			ResponseVipProfits reserves, ProtocolVipProfits pReserves,
			boolean haveMore) {
		reservesData = reserves;
		this.list = reserves.getData().getList();
		this.pReserves = pReserves;
		this.mHaveMore = haveMore;
	}

	@Override
	public void onRequestStart() {

	}

	@Override
	public void onRequestError(String errorCode, String errorMessage) {
		// The failed page is requested again on the next load.
		page--;
	}

	@Override
	public void onRequestSuccess(ResponseVipProfits formData,
			String successMessage) {
		reservesData.getData().setIs_end(formData.getData().getIs_end());
		reservesData.getData().setPage(formData.getData().getPage());
		reservesData.getData().setPage_num(formData.getData().getPage_num());
		// Paging stops on any is_end other than "0".
		mHaveMore = "0".equals(reservesData.getData().getIs_end());
		if (formData.getData().getList().size() > 0) {
			list.addAll(formData.getData().getList());
		}
		notifyDataSetChanged();
	}

	@Override
	public void onRequestLoading(long current, long total) {

	}

	@Override
	public void onCancel() {

	}

	@Override
	public void onLoading() {
		// Sends the page and then advances it, e.g. sends 2 and leaves 3. A failed request steps
		// back to 2.
		pReserves.fetch(page++, this);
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
		VipProfit reserve = list.get(position);
		int status = 0;
		// A type that is missing or not a whole number makes the parse throw. status then stays 0,
		// and the row takes the default branch.
		try {
			status = Integer.valueOf(reserve.getType());
		} catch (Exception e) {
		}
		
		tv_name.setText(reserve.getTitle());
		tv_time.setText(reserve.getAdd_time());
		tv_number.setText("编号"+reserve.getId());
		// Type 1 shows green points, and type 2 shows an orange yen amount. For example, balance
		// 50 gives "+50积分" or "＋¥50". Any other status clears tv_count.
		switch (status) {
		case 1:
			tv_count.setTextColor(Color.parseColor("#00B235"));
			tv_count.setText("+"+reserve.getBalance()+"积分");
			break;
		case 2:
			tv_count.setTextColor(Color.parseColor("#FF6626"));
			tv_count.setText("＋¥"+reserve.getBalance());
			break;
		default:
			tv_count.setText("");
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
}
