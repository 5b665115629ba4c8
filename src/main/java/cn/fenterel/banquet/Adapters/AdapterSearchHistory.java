/*
 * Shows search history keywords, one string per row, in layout_item_search_history. The list is
 * kept by reference, so the caller adds or clears entries on that list and then notifies the
 * adapter.
 */
package cn.fenterel.banquet.Adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.fenterel.banquet.R;
import cn.fenterel.banquet.utils.Utils;

import java.util.List;

/**
 * 搜索历史：每行一个关键字，点击由列表的OnItemClickListener处理
 */
public class AdapterSearchHistory extends BaseAdapter {

	private Context context;
	private List<String> list;

	public AdapterSearchHistory(Context context, List<String> list) {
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
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.layout_item_search_history, null);
		}
		TextView tv_history = Utils.ViewHolder.get(convertView, R.id.tv_history);
		// The stored string is shown as is, with no trimming.
		tv_history.setText(list.get(position));
		return convertView;
	}

}
