/*
 * Shows the user's points history page by page. The constructor takes the first page from a
 * ResponsePoints and keeps a reference to its list. onLoading asks ProtocolUserPoint for the next
 * page with this adapter as callback. onRequestSuccess appends the returned entries and records
 * is_end, page and page_num. Each row shows the id, the title, the date part of add_time and a
 * signed, colored point change.
 */
package cn.fenterel.banquet.Adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.fenterel.banquet.R;
import cn.fenterel.banquet.base.BaseLoadingAdapter;
import cn.fenterel.banquet.beans.Point;
import cn.fenterel.banquet.beans.ResponsePoints;
import cn.fenterel.banquet.protocols.BaseProtocol;
import cn.fenterel.banquet.protocols.ProtocolUserPoint;
import cn.fenterel.banquet.utils.Utils;

import java.util.List;

/**
 * 提供用户积分信息的adapter
 */
public class AdapterLoadingPoints extends BaseLoadingAdapter implements
		BaseProtocol.RequestCallBack<ResponsePoints> {
	private ResponsePoints reservesData;
	private List<Point> list;
	private ProtocolUserPoint pReserves;
	private boolean mHaveMore = true;
	/**
	 * Next page to request, starting at 2 after the constructor's data. It rises on each request
	 * and falls back on each error.
	 */
	private int page = 2;

	public AdapterLoadingPoints(Context context, ResponsePoints reserves,
			ProtocolUserPoint pReserves, boolean hasMore) {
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
		return R.layout.layout_item_credits;
	}

	@Override
	public void setDataToConvertView(int position, View convertView,
			ViewGroup parent) {
		TextView tv_name = Utils.ViewHolder.get(convertView, R.id.tv_name);
		TextView tv_time = Utils.ViewHolder.get(convertView, R.id.tv_time);
		TextView tv_number = Utils.ViewHolder.get(convertView, R.id.tv_number);
		TextView tv_count = Utils.ViewHolder.get(convertView, R.id.tv_count);

		Point reserve = list.get(position);
		tv_number.setText("编号："+reserve.getId());
		tv_name.setText(reserve.getTitle());
		// Only the first ten characters of add_time are kept, such as the date of "YYYY-MM-DD
		// hh:mm:ss". Shorter values are shown whole.
		tv_time.setText(reserve.getAdd_time().length()>=10?reserve.getAdd_time().substring(0, 10):reserve.getAdd_time());
		int type = 0;
		try{
			// If direction does not parse, type stays 0. No case matches then, and tv_count's text
			// and color are left unchanged.
			type = Integer.valueOf(reserve.getDirection());
		}catch (Exception e) {}
		switch (type) {
		case 1:// 增加
			tv_count.setText("+" + reserve.getPoint());
			tv_count.setTextColor(Color.parseColor("#00B035"));
			break;
		case 2:// 减少
			tv_count.setText("-" + reserve.getPoint());
			tv_count.setTextColor(Color.parseColor("#FF3941"));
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
		// Steps back the increment from onLoading so the same page is requested next time.
		page--;
		
	}

	@Override
	public void onRequestSuccess(ResponsePoints formData, String successMessage) {
		reservesData.getData().setIs_end(formData.getData().getIs_end());
		reservesData.getData().setPage(formData.getData().getPage());
		reservesData.getData().setPage_num(formData.getData().getPage_num());
		// Loading continues only while is_end equals "0"; null or any other value stops it.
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
