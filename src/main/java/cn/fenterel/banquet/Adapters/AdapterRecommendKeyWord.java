/*
 * Lists hot ranking keywords, one per row, from RecommendKeyWord.KeyWordDetail items. Taps go to
 * the list's item-click listener, which can read the clicked item through getItem. Rows reuse
 * convertView and layout_item_hot_list is inflated otherwise.
 */
package cn.fenterel.banquet.Adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.fenterel.banquet.R;
import cn.fenterel.banquet.beans.RecommendKeyWord;
import cn.fenterel.banquet.utils.Utils;

import java.util.List;

/**
 * 热门榜单：每行一个推荐关键字，点击由列表的点击事件打开该榜单的餐厅
 */
public class AdapterRecommendKeyWord extends BaseAdapter {

	private Context context;
	private List<RecommendKeyWord.KeyWordDetail> list;

	public AdapterRecommendKeyWord(Context context, List<RecommendKeyWord.KeyWordDetail> list) {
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
		RecommendKeyWord.KeyWordDetail item = list.get(position);
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.layout_item_hot_list, null);
		}
		TextView tv_keyword = Utils.ViewHolder.get(convertView, R.id.tv_keyword);
		// Only the keyword text is bound.
		tv_keyword.setText(item.getKeyword());
		return convertView;
	}
}
