/*
 * Supplies one row per restaurant from a search result to a list view, inflating
 * layout_item_dinner_address and showing the restaurant's name and region.
 */
package cn.fenterel.banquet.Adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.fenterel.banquet.R;
import cn.fenterel.banquet.beans.Restaurant;
import cn.fenterel.banquet.utils.Utils;

import java.util.List;

/**
 * 饭局地址搜索结果：每行显示餐厅名和所在商圈
 */
public class AdapterSelectDinnerAddress extends BaseAdapter {

	private Context context;
	/**
	 * Kept by reference, not copied, so new search results appear only after the caller calls
	 * notifyDataSetChanged.
	 */
	private List<Restaurant> list;

	public AdapterSelectDinnerAddress(Context context, List<Restaurant> list) {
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
		// The id is only the row index, so it is not stable across new results.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Restaurant item = list.get(position);
		if (convertView == null) {
			// A new row is inflated only when there is no recycled one.
			convertView = View.inflate(context, R.layout.layout_item_dinner_address, null);
		}
		TextView tv_shop_name = Utils.ViewHolder.get(convertView, R.id.tv_shop_name);
		TextView tv_shop_region = Utils.ViewHolder.get(convertView, R.id.tv_shop_region);
		// Both texts are set on every call, so a reused row cannot keep the name or region of an
		// earlier restaurant.
		tv_shop_name.setText(item.getName());
		tv_shop_region.setText(item.getRegion());
		return convertView;
	}
}
