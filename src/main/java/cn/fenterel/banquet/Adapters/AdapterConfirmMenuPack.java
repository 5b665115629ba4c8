package cn.fenterel.banquet.Adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.fenterel.banquet.R;
import cn.fenterel.banquet.beans.PackName;
import cn.fenterel.banquet.utils.Utils;

import java.util.ArrayList;

/**
 * 确认菜单中的套餐：套餐名、预订份数和套餐金额。点击一行由列表的点击事件展开套餐内容。
 * 套餐详情还没取到时（getPack()为null）不显示金额。
 */
public class AdapterConfirmMenuPack extends BaseAdapter {

	private ArrayList<PackName> list;
	private Context context;

	public AdapterConfirmMenuPack(ArrayList<PackName> list, Context context) {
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
		PackName pack = list.get(position);
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.layout_item_confirm_pack, null);
		}
		TextView tv_pack_name = Utils.ViewHolder.get(convertView, R.id.tv_pack_name);
		TextView tv_pack_num = Utils.ViewHolder.get(convertView, R.id.tv_pack_num);
		TextView tv_pack_price = Utils.ViewHolder.get(convertView, R.id.tv_pack_price);
		tv_pack_name.setText(pack.getName());
		tv_pack_num.setText("x" + pack.getBooked());
		if (pack.getPack() != null) {
			tv_pack_price.setText("￥" + pack.getPack().getPrice());
		} else {
			tv_pack_price.setText("");
		}
		return convertView;
	}
}
