/*
 * Supplies one row per opened city to a list view, inflating layout_item_select_city and showing
 * only the city's name; the caller's list is read in place on every call.
 */
package cn.fenterel.banquet.Adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.fenterel.banquet.R;
import cn.fenterel.banquet.beans.ResponseSelectCity;
import cn.fenterel.banquet.utils.Utils;

import java.util.List;

/**
 * 已开通的城市：每行一个城市名。列表第0行是页面加的定位城市头部，点击由页面处理
 */
public class AdapterSelectCity extends BaseAdapter {

	private Context context;
	/**
	 * Kept by reference, not copied, so changes the caller makes to this list appear only after
	 * notifyDataSetChanged is called.
	 */
	private List<ResponseSelectCity.SelectCity> list;

	public AdapterSelectCity(List<ResponseSelectCity.SelectCity> list, Context context) {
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
		// The id is only the row index, so it does not follow an item when the list is reordered
		// or shrunk.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ResponseSelectCity.SelectCity item = list.get(position);
		// A new row is inflated only when there is no recycled one. The name is set on every call,
		// so a reused row never keeps an older city.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.layout_item_select_city, null);
		}
		TextView tv_city = Utils.ViewHolder.get(convertView, R.id.tv_city);
		tv_city.setText(item.getCity_name());
		return convertView;
	}
}
