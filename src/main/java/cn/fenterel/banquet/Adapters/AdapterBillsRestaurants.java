/*
 * Lists restaurants a bill can be paid at. Name and address are always bound. The distance and
 * rebate views appear only when there is a value to show. Because rows are recycled, each optional
 * view is set to VISIBLE or GONE on every bind rather than left as it was.
 */
package cn.fenterel.banquet.Adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.fenterel.banquet.R;
import cn.fenterel.banquet.beans.RestaurantForBill;
import cn.fenterel.banquet.utils.Utils;

import java.util.List;

/**
 * 结账页的餐厅列表：餐厅名、地址、距离，有返现时显示返现率。点击由列表的点击事件进入结账
 */
public class AdapterBillsRestaurants extends BaseAdapter {

	private Context context;
	private List<RestaurantForBill> list;

	public AdapterBillsRestaurants(Context context, List<RestaurantForBill> list) {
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
		RestaurantForBill item = list.get(position);
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.layout_item_pay_restaurant, null);
		}
		TextView tv_name = Utils.ViewHolder.get(convertView, R.id.tv_name);
		TextView tv_address = Utils.ViewHolder.get(convertView, R.id.tv_address);
		TextView tv_distance = Utils.ViewHolder.get(convertView, R.id.tv_distance);
		TextView tv_rebate = Utils.ViewHolder.get(convertView, R.id.tv_rebate);

		tv_name.setText(item.getName());
		tv_address.setText(item.getAddress());
		// 搜索结果不带距离，这时不显示
		if (!TextUtils.isEmpty(item.getDistance())) {
			tv_distance.setVisibility(View.VISIBLE);
			tv_distance.setText(item.getDistance());
		} else {
			tv_distance.setVisibility(View.GONE);
		}
		// 返现率按百分比显示，例如5显示为"返现5%"；与点击结账时一样按数字解析
		if (!TextUtils.isEmpty(item.getRebate()) && Double.valueOf(item.getRebate()) > 0) {
			tv_rebate.setVisibility(View.VISIBLE);
			tv_rebate.setText("返现" + item.getRebate() + "%");
		} else {
			tv_rebate.setVisibility(View.GONE);
		}
		return convertView;
	}
}
