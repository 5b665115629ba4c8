/*
 * Lists set-menu orders in a paged BaseLoadingAdapter list, fetching further pages with a
 * ProtocolSetMenuOrders it creates itself. Each row shows the menu name, count, spending type,
 * price and a trimmed timestamp, with each label greyed by a span. onLoading sends the current
 * page and advances the counter. onRequestError steps the counter back and shows a toast, while
 * onRequestSuccess appends the returned rows to the captured list and refreshes.
 */
package cn.fenterel.banquet.Adapters;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import cn.fenterel.banquet.R;
import cn.fenterel.banquet.base.BaseLoadingAdapter;
import cn.fenterel.banquet.beans.ResponseSetMenuOrders;
import cn.fenterel.banquet.beans.SetMenuOrder;
import cn.fenterel.banquet.protocols.BaseProtocol;
import cn.fenterel.banquet.protocols.ProtocolSetMenuOrders;
import cn.fenterel.banquet.utils.Utils;

import java.util.List;

public class AdapterLoadingMySetMenus extends BaseLoadingAdapter implements
		BaseProtocol.RequestCallBack<ResponseSetMenuOrders>{

	private Context context;
	private List<SetMenuOrder> list;
	private ProtocolSetMenuOrders pOrders;
	private ResponseSetMenuOrders orderInfo;
	private boolean mHaveMore;
	/**
	 * Starts at 2, so the first fetch asks for the page after the rows passed to the constructor;
	 * the page size is fixed at 10 in onLoading.
	 */
	private int page = 2;
	
	public AdapterLoadingMySetMenus(Context context,
			ResponseSetMenuOrders formData, boolean hasNext) {
		this.context = context;
		this.pOrders = new ProtocolSetMenuOrders(context);
		this.orderInfo = formData;
		this.list = orderInfo.getData().getList();
		mHaveMore = hasNext;
	}

	@Override
	public void onRequestStart() {
	}

	@Override
	public void onRequestError(String errorCode, String errorMessage) {
		// Undoes the post-increment in onLoading, so the failed page is fetched again on the next
		// load.
		page--;
		Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onRequestSuccess(ResponseSetMenuOrders formData,
			String successMessage) {
		// Read straight from the reply; only an exact "0" keeps paging on.
		mHaveMore = "0".equals(formData.getData().getIs_end());
		if (formData.getData().getList().size() > 0) {
			list.addAll(formData.getData().getList());
			notifyDataSetChanged();
		} else {
			notifyDataSetChanged();
		}
	}

	@Override
	public void onRequestLoading(long current, long total) {
	}

	@Override
	public void onCancel() {
	}

	@Override
	public void onLoading() {
		pOrders.fetch(page++, 10, this);
	}

	@Override
	public int getConvertViewRsc() {
		return R.layout.layout_item_setmenus;
	}

	@Override
	public void setDataToConvertView(int position, View contentView,
			ViewGroup root) {
		SetMenuOrder order = list.get(position);
		TextView name = (TextView) Utils.ViewHolder.get(contentView, R.id.tv_shop);
		TextView money = (TextView) Utils.ViewHolder.get(contentView, R.id.tv_money);
		TextView date = (TextView) Utils.ViewHolder.get(contentView, R.id.date_time);
		TextView tv_tag = (TextView) Utils.ViewHolder.get(contentView, R.id.tv_tag);
		TextView tv_count = (TextView) Utils.ViewHolder.get(contentView, R.id.tv_count);
		SpannableString ssCount = new SpannableString("购买数量："
				+ order.getPackage_num() + "份");
		// The span over characters 0 to 5 covers the five-character label "购买数量：", leaving the
		// count in the default colour. The same width fits the other two labels.
		ssCount.setSpan(new ForegroundColorSpan(Color.parseColor("#929292")), 0,
				5, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		tv_count.setText(ssCount);
		SpannableString ss;
		// Type 1 is shown as public spending; every other value falls through to private.
		if (order.getType() == 1) {
			ss = new SpannableString("消费类型：因公消费");
		} else {
			ss = new SpannableString("消费类型：因私消费");
		}
		ss.setSpan(new ForegroundColorSpan(Color.parseColor("#929292")), 0, 5,
				Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		tv_tag.setText(ss);
		name.setText(order.getPackage_name());
		SpannableString ssMoney = new SpannableString("消费金额：￥"
				+ String.format("%.2f", Double.valueOf(order.getPrice())));
		ssMoney.setSpan(new ForegroundColorSpan(Color.parseColor("#929292")), 0,
				5, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		money.setText(ssMoney);
		String time = order.getAdd_time();
		// Keeps characters 0-9 and 11-15, so "yyyy-MM-dd HH:mm:ss" becomes "yyyy-MM-dd HH:mm". A
		// time shorter than 16 characters throws StringIndexOutOfBoundsException.
		date.setText(new StringBuilder(time.substring(0, 10)).append(" ")
				.append(time.substring(11, 16)).toString());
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
