/*
 * Shows a paged list of orders in a BaseLoadingAdapter. The constructor supplies the first rows
 * and the has-more flag. onLoading asks ProtocolOrders for the next page and passes this adapter
 * as the callback. onRequestSuccess appends the returned orders and refreshes the list, while
 * onRequestError steps the page back and shows the server message as a toast.
 */
package cn.fenterel.banquet.Adapters;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import cn.fenterel.banquet.R;
import cn.fenterel.banquet.base.BaseLoadingAdapter;
import cn.fenterel.banquet.beans.Order;
import cn.fenterel.banquet.beans.OrderInfo;
import cn.fenterel.banquet.protocols.BaseProtocol;
import cn.fenterel.banquet.protocols.ProtocolOrders;
import cn.fenterel.banquet.utils.Utils;

import java.util.ArrayList;

public class AdapterLoadingOders extends BaseLoadingAdapter implements
		BaseProtocol.RequestCallBack<OrderInfo> {

	private OrderInfo orderInfo;
	/**
	 * Rows read by getDataSize and setDataToConvertView; every successful page is appended here.
	 */
	private ArrayList<Order> list;
	private boolean mHaveMore;
	/**
	 * Next page to request. It starts at 2, so the first onLoading asks for the page after the
	 * constructor's data.
	 */
	private int page=2;
	private ProtocolOrders pOrders;
	private Context context;

	public AdapterLoadingOders(Context context,OrderInfo formData,boolean hasNext) {
		this.context = context;
		pOrders = new ProtocolOrders(context);
		this.orderInfo = formData;
		list = orderInfo.getList();
		mHaveMore = hasNext;
	}


	@Override
	public void onRequestStart() {
				
	}

	@Override
	public void onRequestError(String errorCode, String errorMessage) {
		// Undoes the increment from onLoading so the failed page is requested again. For example,
		// sending page 2 leaves 3, and this returns it to 2.
		this.page--;
		Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onRequestSuccess(OrderInfo formData, String successMessage) {
		// Only an is_end of exactly "0" means more pages; any other value, null included, makes
		// hasNextPage false.
		mHaveMore = "0".equals(formData.getIs_end())?true:false;
		if(formData.getList().size()>0){
			list.addAll(formData.getList());
			this.notifyDataSetChanged();
		}else{
			this.notifyDataSetChanged();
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
			// Post-increment: the page number advances when the request is sent, and a failed
			// request steps it back.
			pOrders.fetch(this.page++, this);
	}

	@Override
	public int getConvertViewRsc() {
		return R.layout.layout_item_orders;
	}

	@Override
	public void setDataToConvertView(int position, View convertView, ViewGroup parent) {
		Order order = list.get(position);
		TextView name = Utils.ViewHolder.get(convertView,R.id.tv_shop);
		TextView money = Utils.ViewHolder.get(convertView,R.id.tv_money);
		TextView date = Utils.ViewHolder.get(convertView,R.id.date_time);
		TextView tv_tag = Utils.ViewHolder.get(convertView,R.id.tv_tag);
		SpannableString ss = null;
		if(order.getType()==1){
			ss = new SpannableString("消费类型：因公消费");
		}else{
			ss = new SpannableString("消费类型：因私消费");
		}
		// Grays the first five characters, which run up to and including the full-width colon; the
		// rest keeps the TextView's own color.
		ss.setSpan(new ForegroundColorSpan(Color.parseColor("#929292")), 0, 5, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		tv_tag.setText(ss);
		name.setText(order.getShop_name());
		// The price is parsed as a double and printed with two decimals, so 12.5 shows as 12.50.
		ss = new SpannableString("消费金额：￥"+String.format("%.2f", Double.valueOf(order.getPrice())));
		ss.setSpan(new ForegroundColorSpan(Color.parseColor("#929292")), 0, 5, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		money.setText(ss);
		String time = order.getConsume_time();
		// Keeps characters 0–9 and 11–15, so a value shaped like "YYYY-MM-DD hh:mm:ss" shows as
		// "YYYY-MM-DD hh:mm". The string must have at least 16 characters.
		date.setText(time.substring(0, 10)+" "+time.substring(11, 16));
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
