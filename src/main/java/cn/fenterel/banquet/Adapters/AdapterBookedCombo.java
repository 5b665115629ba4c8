package cn.fenterel.banquet.Adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.fenterel.banquet.R;
import cn.fenterel.banquet.beans.Combo;
import cn.fenterel.banquet.utils.Utils;

import java.util.ArrayList;

/**
 * 已预订菜单中的套餐：套餐名、份数和单价，只显示不修改
 */
public class AdapterBookedCombo extends BaseAdapter {

	private ArrayList<Combo> list;
	private Context context;

	public AdapterBookedCombo(ArrayList<Combo> list, Context context) {
		this.list = list;
		this.context = context;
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
		Combo combo = list.get(position);
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.layout_item_confirm_pack, null);
		}
		TextView tv_pack_name = Utils.ViewHolder.get(convertView, R.id.tv_pack_name);
		TextView tv_pack_num = Utils.ViewHolder.get(convertView, R.id.tv_pack_num);
		TextView tv_pack_price = Utils.ViewHolder.get(convertView, R.id.tv_pack_price);
		tv_pack_name.setText(combo.getName());
		tv_pack_num.setText("x" + combo.getNum());
		tv_pack_price.setText("￥" + combo.getPrice());
		return convertView;
	}
}
