/*
 * Supplies one row per cuisine to a list view, inflating layout_item_select_cuisine and showing
 * only the cuisine's name from the caller's list.
 */
package cn.fenterel.banquet.Adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.fenterel.banquet.R;
import cn.fenterel.banquet.beans.Cuisine;
import cn.fenterel.banquet.utils.Utils;

import java.util.List;

/**
 * 全部菜系：每行一个菜系名，点击由列表的点击事件把选中的菜系交回
 */
public class AdapterSelectCuisine extends BaseAdapter {

	private Context context;
	/**
	 * Kept by reference, not copied, so changes the caller makes to this list appear only after
	 * notifyDataSetChanged is called.
	 */
	private List<Cuisine> list;

	public AdapterSelectCuisine(Context context, List<Cuisine> list) {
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
		// The id is only the row index, so it is not stable across list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Cuisine item = list.get(position);
		// A new row is inflated only when there is no recycled one. The name is written on every
		// call, so a reused row never keeps a previous cuisine.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.layout_item_select_cuisine, null);
		}
		TextView tv_cuisine_name = Utils.ViewHolder.get(convertView, R.id.tv_cuisine_name);
		tv_cuisine_name.setText(item.getName());
		return convertView;
	}
}
