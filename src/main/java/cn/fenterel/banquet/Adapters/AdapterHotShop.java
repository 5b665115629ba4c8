/*
 * Fills a grid of hot business regions with their names, in the same cell layout as the cuisine
 * and tag grids. The list is bound exactly as given, so whatever entry sits at index 0 is drawn
 * first like any other cell.
 */
package cn.fenterel.banquet.Adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.fenterel.banquet.R;
import cn.fenterel.banquet.beans.HotShopDetail;
import cn.fenterel.banquet.utils.Utils;

import java.util.List;

/**
 * 热门商圈格子：第一个是页面加上的"附近"，其余是取到的商圈，每格显示商圈名
 */
public class AdapterHotShop extends BaseAdapter {

	private Context context;
	private List<HotShopDetail> list;

	public AdapterHotShop(Context context, List<HotShopDetail> list) {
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
		HotShopDetail item = list.get(position);
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.layout_item_hot_condition, null);
		}
		TextView tv_hot_name = Utils.ViewHolder.get(convertView, R.id.tv_hot_name);
		// The region name is the only field of HotShopDetail shown.
		tv_hot_name.setText(item.getRegion_name());
		return convertView;
	}
}
