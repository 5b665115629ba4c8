/*
 * Shows a paged list of fee applications with amount, applicant, approval time and a status badge,
 * and fetches further pages when asked. The caller passes in the first page's response, which this
 * adapter keeps and grows in place. onLoading advances page as soon as a request is sent, and
 * onRequestError steps it back so the same page is asked for again. onRequestSuccess appends the
 * new rows and updates mHaveMore from the server's end flag, and hasNextPage reports that flag
 * back to the base adapter.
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
import cn.fenterel.banquet.protocols.ProtocolApprovalList;
import cn.fenterel.banquet.utils.Utils;

public class AdapterLoadingApprovalRecord extends BaseLoadingAdapter implements BaseProtocol.RequestCallBack<ResponseApplies>{
	private ResponseApplies responseApplies;
	private ProtocolApprovalList pApplies;
	private boolean mHaveMore = true;
	/**
	 * Next page to request; it starts at 2 because the constructor's response already holds page
	 * 1. The page size is fixed at 10.
	 */
	private int page=2;
	private int page_num=10;
	public AdapterLoadingApprovalRecord(Context context, ResponseApplies responseApplies,
			ProtocolApprovalList pApplies, boolean mHaveMore) {
		super();
			this.responseApplies =responseApplies;
			this.pApplies=pApplies;
			this.mHaveMore=mHaveMore;
	}
	@Override
	public void onLoading() {
		// Post-increment sends the current value, so the first call asks for page "2" and leaves
		// page at 3; onRequestError undoes that step.
		pApplies.fetch(String.valueOf(page++),page_num,this);
	}

	@Override
	public int getConvertViewRsc() {
		return R.layout.layout_item_apply_record;
	}

	@Override
	public void setDataToConvertView(int position, View convertView,
			ViewGroup parent) {
		
		TextView tv_apply_money=(TextView) Utils.ViewHolder.get(convertView,R.id.tv_apply_money);
		TextView tv_approval_time=(TextView) Utils.ViewHolder.get(convertView, R.id.tv_approval_time);
		TextView tv_apply_time=(TextView) Utils.ViewHolder.get(convertView, R.id.tv_apply_time);
		TextView status_to_check=(TextView) Utils.ViewHolder.get(convertView, R.id.status_to_check);//待审核
		TextView status_to_refuse=(TextView) Utils.ViewHolder.get(convertView, R.id.status_to_refuse);//已拒绝
		TextView status_to_pass=(TextView) Utils.ViewHolder.get(convertView, R.id.status_to_pass);//已通过
		TextView tv_apply_person=(TextView) Utils.ViewHolder.get(convertView, R.id.tv_apply_person);//申请人
		View ll_apply_person=(View) Utils.ViewHolder.get(convertView, R.id.ll_apply_person);//申请人layout
		View ll_apply_time=(View) Utils.ViewHolder.get(convertView, R.id.ll_apply_time);//申请时间layout
		// Rows are read straight from the held response list, so position must be below
		// getDataSize.
		Apply apply=responseApplies.getData().getList().get(position);
		// The fee is parsed as a double and shown with two decimals, e.g. "12.5" becomes "¥12.50".
		tv_apply_money.setText("¥"+String.format("%.2f", Double.valueOf(apply.getApply_fee())));
		// A null approval means the application has not been reviewed yet, so the time row is
		// hidden and its text is left as it was.
		if(apply.getApproval()==null){//表示未审核
			ll_apply_time.setVisibility(View.GONE);
		}else{//已审核
			tv_approval_time.setText("审批时间: ");
			// Keeps the first 16 characters of the approval time, so the server value must be at
			// least that long.
			tv_apply_time.setText(apply.getApproval().getApproval_time().substring(0, 16));
			ll_apply_time.setVisibility(View.VISIBLE);
		}
		
		ll_apply_person.setVisibility(View.VISIBLE);
		tv_apply_person.setText(apply.getApply_user().getName());
		// Stays -1 if the status is not an integer; no case then matches, and all three badges
		// keep their previous visibility.
		int status=-1;
		try{
			status=Integer.valueOf(apply.getStatus());
		}catch (Exception e) {
		}
		// Each known status shows exactly one badge and hides the other two: 0 is refused, 1 is
		// pending and 2 is passed.
		switch (status) {
		case 0://已拒绝
			status_to_refuse.setVisibility(View.VISIBLE);//已拒绝
			status_to_check.setVisibility(View.GONE);
			status_to_pass.setVisibility(View.GONE);
			break;
		case 1://待审核
			status_to_check.setVisibility(View.VISIBLE);//待审核
			status_to_refuse.setVisibility(View.GONE);
			status_to_pass.setVisibility(View.GONE);
			break;
		case 2://已通过
			status_to_pass.setVisibility(View.VISIBLE);
			status_to_refuse.setVisibility(View.GONE);
			status_to_check.setVisibility(View.GONE);
			break;
		}
	}

	@Override
	public int getDataSize() {
		return responseApplies.getData().getList().size();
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

	@Override
	public void onRequestError(String errorNo, String strMsg) {
		// Undoes the increment from onLoading so the next load retries the page that failed.
		page--;
	}

	@Override
	public void onRequestSuccess(ResponseApplies formData, String flag) {
		// Only the page number and end flag are copied from the new response; everything else in
		// the held response stays as it was.
		responseApplies.getData().setPage(formData.getData().getPage());
		responseApplies.getData().setIs_end(formData.getData().getIs_end());
		// More pages remain only when is_end is exactly "0"; any other value, including null,
		// stops further loads.
		mHaveMore = "0".equals(responseApplies.getData().getIs_end());
		if(formData.getData().getList().size()>0){
			// Appends in place, so getDataSize and setDataToConvertView both see the new rows once
			// notifyDataSetChanged runs.
			responseApplies.getData().getList().addAll(formData.getData().getList());
		}
		notifyDataSetChanged();
	}

	@Override
	public void onCancel() {
		
	}

}
