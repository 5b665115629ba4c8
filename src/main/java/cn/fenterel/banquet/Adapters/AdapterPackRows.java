/*
 * Template for the read-only set-menu row. This class owns the list, count, ids and row inflation,
 * and each subclass only fills the three text views in showPack. getView inflates
 * layout_item_confirm_pack when no convertView is offered, looks up the three views, and hands
 * them to showPack with the item at that position.
 */
package cn.fenterel.banquet.Adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.fenterel.banquet.R;
import cn.fenterel.banquet.utils.Utils;

import java.util.ArrayList;

/**
 * 套餐行（layout_item_confirm_pack）：套餐名、份数和金额，只显示不修改。子类按各自的套餐数据填这三项。
 */
public abstract class AdapterPackRows<T> extends BaseAdapter {

	private ArrayList<T> list;
	private Context context;

	public AdapterPackRows(ArrayList<T> list, Context context) {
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
		// The id is the position, so it changes if items move.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.layout_item_confirm_pack, null);
		}
		TextView tv_pack_name = Utils.ViewHolder.get(convertView, R.id.tv_pack_name);
		TextView tv_pack_num = Utils.ViewHolder.get(convertView, R.id.tv_pack_num);
		TextView tv_pack_price = Utils.ViewHolder.get(convertView, R.id.tv_pack_price);
		// Every subclass must set all three views on each call, because the row may still hold
		// another pack's text. showPack is package-private, so subclasses must live in this
		// package.
		showPack(list.get(position), tv_pack_name, tv_pack_num, tv_pack_price);
		return convertView;
	}

	/**
	 * 把一项套餐填进一行的套餐名、份数和金额
	 */
	abstract void showPack(T item, TextView tv_pack_name, TextView tv_pack_num, TextView tv_pack_price);
}
