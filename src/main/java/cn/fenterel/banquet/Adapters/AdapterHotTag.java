/*
 * Fills a grid of popular tags with one tag name per cell. It shares layout_item_hot_condition
 * with the cuisine and region grids. Clicks are left to the grid's own listener.
 */
package cn.fenterel.banquet.Adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.fenterel.banquet.R;
import cn.fenterel.banquet.beans.Tag;
import cn.fenterel.banquet.utils.Utils;

import java.util.List;

/**
 * 热门标签格子，每格显示标签名
 */
public class AdapterHotTag extends BaseAdapter {

	private Context context;
	private List<Tag> list;

	public AdapterHotTag(Context context, List<Tag> list) {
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
		Tag item = list.get(position);
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.layout_item_hot_condition, null);
		}
		TextView tv_hot_name = Utils.ViewHolder.get(convertView, R.id.tv_hot_name);
		// The tag name is the only field bound.
		tv_hot_name.setText(item.getTag_name());
		return convertView;
	}
}
