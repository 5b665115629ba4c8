/*
 * Shows the user's reservations, each with the shop name, time and party size, a status label
 * styled by its status code, and an optional room marker; later pages load on demand. list is
 * taken from the constructor's response and shared with it, so rows appended to list also grow
 * that response. onLoading sends page and advances it, and onRequestError steps it back.
 * onRequestSuccess copies the sid and end flag, appends the new rows and sets mHaveMore for
 * hasNextPage.
 */
package cn.fenterel.banquet.Adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.fenterel.banquet.R;
import cn.fenterel.banquet.base.BaseLoadingAdapter;
import cn.fenterel.banquet.beans.ReserveOfList;
import cn.fenterel.banquet.beans.ResponseReserveList;
import cn.fenterel.banquet.protocols.BaseProtocol;
import cn.fenterel.banquet.protocols.ProtocolReserves;
import cn.fenterel.banquet.utils.Utils;

import java.util.List;

/**
 * 我的:预约
 */
public class AdapterLoadingBooks extends BaseLoadingAdapter implements BaseProtocol.RequestCallBack<ResponseReserveList>{
	private boolean mHaveMore = true;
	private int page=2;
	private ResponseReserveList reservesData;
	/**
	 * The same list object as reservesData's data list, so appends made through either reference
	 * are seen by both.
	 */
	private List<ReserveOfList> list;
	private ProtocolReserves pReserves;
	public AdapterLoadingBooks(Context context,
			ResponseReserveList reservesData,
			ProtocolReserves pReserves,boolean mHaveMore) {
		super();
		this.reservesData = reservesData;
		this.list=reservesData.getData().getList();
		this.pReserves = pReserves;
		this.mHaveMore=mHaveMore;
	}

	@Override
	public void onLoading() {
		// Post-increment requests page 2 first and leaves page at 3.
		pReserves.fetch(page++, this);
	}

	@Override
	public int getConvertViewRsc() {
		return R.layout.layout_item_book;
	}

	@Override
	public void setDataToConvertView(int position, View convertView,
			ViewGroup parent) {
		TextView tv_tip=(TextView) Utils.ViewHolder.get(convertView, R.id.tv_book_tip);
		TextView tv_name=(TextView) Utils.ViewHolder.get(convertView, R.id.tv_name);
		TextView tv_time=(TextView) Utils.ViewHolder.get(convertView, R.id.tv_time);
		TextView tv_num=(TextView) Utils.ViewHolder.get(convertView, R.id.tv_num);
		TextView tv_between=(TextView) Utils.ViewHolder.get(convertView, R.id.tv_between);
		TextView tv_check_rooms=(TextView) Utils.ViewHolder.get(convertView, R.id.tv_check_rooms);
		ReserveOfList reserve=list.get(position);
		tv_tip.setText(""+reserve.getStatus_name());
		// Falls back to 0 when the status is not an integer, which gives the label the grey
		// cancelled style.
		int status=0;
		try{
			status=Integer.valueOf(reserve.getStatus());
		}catch (Exception e) {
		}
		// Codes 0, 3 and 5 share the grey style; 1 is success (green), 2 is waiting (red) and 4 is
		// finished (dark grey). Any other code keeps whatever background and colour the label
		// already had.
		switch (status) {
		case 0://取消
			tv_tip.setBackgroundResource(R.drawable.book_others);
			tv_tip.setTextColor(Color.parseColor("#888888"));
			break;
		case 1:
			tv_tip.setBackgroundResource(R.drawable.book_success);
			tv_tip.setTextColor(Color.parseColor("#329924"));
			break;
		case 2:
			tv_tip.setBackgroundResource(R.drawable.book_wait);
			tv_tip.setTextColor(Color.parseColor("#b70000"));
			break;
		case 3://取消
			tv_tip.setBackgroundResource(R.drawable.book_others);
			tv_tip.setTextColor(Color.parseColor("#888888"));
			break;
		case 4:
			tv_tip.setBackgroundResource(R.drawable.book_finished);
			tv_tip.setTextColor(Color.parseColor("#616161"));
			break;
		case 5://取消
			tv_tip.setBackgroundResource(R.drawable.book_others);
			tv_tip.setTextColor(Color.parseColor("#888888"));
			break;
		}
		// The room views are shown only when need_compartment is exactly 1.
		if(reserve.getNeed_compartment() == 1){
			tv_between.setVisibility(View.VISIBLE);
			tv_check_rooms.setVisibility(View.VISIBLE);
		}else{
			tv_between.setVisibility(View.GONE);
			tv_check_rooms.setVisibility(View.GONE);
		}
		tv_name.setText(reserve.getShop_name());
		tv_time.setText(reserve.getReserve_time());
		// The party size is followed by "人", e.g. 8 shows "8人".
		tv_num.setText(reserve.getUser_num()+"人");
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
	public void onRequestLoading(long count, long current) {
		
	}

	@Override
	public void onRequestError(String errorNo, String strMsg) {
		// Undoes the step from onLoading so the failed page is retried.
		page--;
		
	}

	@Override
	public void onRequestSuccess(ResponseReserveList formData, String flag) {
		// Only the sid and end flag are copied; the page count is tracked locally in page.
		reservesData.getData().setSid(formData.getData().getSid());
		reservesData.getData().setIs_end(formData.getData().getIs_end());
		// More pages remain only when is_end is exactly "0".
		mHaveMore="0".equals(reservesData.getData().getIs_end());
		if(formData.getData().getList().size()>0){
			// Appending to list also extends reservesData, because both hold the same list.
			list.addAll(formData.getData().getList());
		}
		notifyDataSetChanged();
	}

	@Override
	public void onCancel() {
		
	}
}
