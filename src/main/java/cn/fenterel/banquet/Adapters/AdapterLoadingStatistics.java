/*
 * Backs a paging list of per-person company spending statistics. It holds the whole first response
 * and appends later pages into that response's own list, so getDataSize and row binding read
 * through it. onLoading sends the current page and then increments it. An error steps the counter
 * back, while success copies page and is_end into the held response and refreshes the list. Each
 * row shows a person's name, department in parentheses and three monthly amounts formatted to two
 * decimals.
 */
package cn.fenterel.banquet.Adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.fenterel.banquet.R;
import cn.fenterel.banquet.base.BaseLoadingAdapter;
import cn.fenterel.banquet.beans.ResponseApplyStatistics;
import cn.fenterel.banquet.beans.UserInfoDetail;
import cn.fenterel.banquet.protocols.BaseProtocol;
import cn.fenterel.banquet.protocols.ProtocolApplyStatistics;
import cn.fenterel.banquet.utils.Utils;

public class AdapterLoadingStatistics extends BaseLoadingAdapter implements BaseProtocol.RequestCallBack<ResponseApplyStatistics> {
	/**
	 * Next page to send, starting after the page held by the constructor's response. It is raised
	 * when a request is sent, not when it succeeds.
	 */
	private int page = 2;
	/**
	 * Page size sent with every request, as a string.
	 */
	private int page_num = 10;
	private ResponseApplyStatistics responseapplystatistics;
	private ProtocolApplyStatistics protocolapplystatistics;
	private boolean mHaveMore = true;
	
	
	public AdapterLoadingStatistics(Context context,ResponseApplyStatistics responseapplystatistics,
			ProtocolApplyStatistics protocolapplystatistics, boolean mHaveMore) {
		super();
		this.responseapplystatistics = responseapplystatistics;
		this.protocolapplystatistics = protocolapplystatistics;
		this.mHaveMore = mHaveMore;
	}

	@Override
	public void onRequestStart() {

	}
	
	/**
	 * On error the page counter steps back so the same page is requested next time; mHaveMore keeps its previous value.
	 */
	@Override
	public void onRequestError(String errorCode, String errorMessage) {
		page--;
	}

	@Override
	public void onRequestSuccess(ResponseApplyStatistics formData, String successMessage) {
		responseapplystatistics.getData().setPage(formData.getData().getPage());
		responseapplystatistics.getData().setIs_end(formData.getData().getIs_end());
		// The flag is read back from the held response after copying, so it matches the stored
		// is_end. Only "0" keeps paging on.
		mHaveMore = "0".equals(responseapplystatistics.getData().getIs_end());
		if(formData.getData().getList().size()>0){
			responseapplystatistics.getData().getList().addAll(formData.getData().getList());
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
		// The request sends the value before the increment. With page 2 it sends "2" and page
		// becomes 3. If that request fails, onRequestError puts it back to 2.
		protocolapplystatistics.fetch(String.valueOf(page++), String.valueOf(page_num), this);
	}

	@Override
	public int getConvertViewRsc() {
		return R.layout.layout_item_statistics;
	}

	@Override
	public void setDataToConvertView(int position, View convertView,
			ViewGroup parent) {
		TextView tv_name = Utils.ViewHolder.get(convertView, R.id.tv_name);
		TextView tv_department = Utils.ViewHolder.get(convertView, R.id.tv_department);
		TextView tv_month_credit = Utils.ViewHolder.get(convertView, R.id.tv_month_credit);
		TextView tv_month_applied_fee = Utils.ViewHolder.get(convertView, R.id.tv_month_applied_fee);
		TextView tv_month_expended_fee = Utils.ViewHolder.get(convertView, R.id.tv_month_expended_fee);
		// 设置内容
		UserInfoDetail item  = responseapplystatistics.getData().getList().get(position);
		if (item != null) {
			if(item.getName()!=null){
				tv_name.setText(item.getName());
			}else{
				tv_name.setText("");
			}
		}
		tv_name.setText(item.getName());
		// Department and amounts are filled only when department info is present. Otherwise every
		// field is reset so the row shows no stale values.
		if(item.getCompany_structure_info()!=null){
			if(item.getCompany_structure_info().getName()!=null){
				tv_department.setText("("+item.getCompany_structure_info().getName()+")");
			}else{
				tv_department.setText("");
			}
			// Each amount is parsed to a double and printed with two decimals in the default
			// locale, e.g. 12.5 shows as "¥12.50".
			tv_month_credit.setText("¥"+String.format("%.2f", Double.valueOf(item.getCompany_user_info().getMonth_credit())));
			tv_month_applied_fee.setText("¥"+String.format("%.2f", Double.valueOf(item.getCompany_user_info().getMonth_applied_fee())));
			tv_month_expended_fee.setText("¥"+String.format("%.2f", Double.valueOf(item.getCompany_user_info().getMonth_expended_fee())));
		}else{
			tv_department.setText("");
			tv_month_credit.setText("¥");
			tv_month_applied_fee.setText("¥");
			tv_month_expended_fee.setText("¥");
		}
	}

	@Override
	public int getDataSize() {
		return responseapplystatistics.getData().getList().size();
	}

	@Override
	public boolean hasNextPage() {
		return mHaveMore;
	}
}
