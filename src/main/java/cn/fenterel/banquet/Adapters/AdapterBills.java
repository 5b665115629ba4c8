/*
 * Lists unpaid bills, binding each Bill's shop name, price and order time into layout_item_bill.
 * The adapter keeps no state beyond the list reference it was given. Adding or removing bills
 * means changing that list and then notifying the adapter.
 */
package cn.fenterel.banquet.Adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.fenterel.banquet.R;
import cn.fenterel.banquet.beans.Bill;
import cn.fenterel.banquet.utils.Utils;

import java.util.List;

/**
 * 待付账单：每行显示餐厅名、金额和下单时间
 */
public class AdapterBills extends BaseAdapter {

	private Context context;
	private List<Bill> list;

	public AdapterBills(Context context, List<Bill> list) {
		this.context = context;
		this.list = list;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		Bill item = list.get(position);
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.layout_item_bill, null);
		}
		TextView tv_shop_name = Utils.ViewHolder.get(convertView, R.id.tv_shop_name);
		TextView tv_bill_price = Utils.ViewHolder.get(convertView, R.id.tv_bill_price);
		TextView tv_bill_time = Utils.ViewHolder.get(convertView, R.id.tv_bill_time);
		tv_shop_name.setText(item.getShop_name());
		// The price is appended to a yuan sign in whatever string form getPrice gives, with no
		// rounding or formatting here.
		tv_bill_price.setText("￥" + item.getPrice());
		// The time is shown exactly as the bean holds it; no date parsing happens in this adapter.
		tv_bill_time.setText(item.getAdd_time());
		return convertView;
	}
}
