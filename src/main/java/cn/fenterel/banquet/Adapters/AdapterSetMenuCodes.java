/*
 * Lists an order's consumption codes in recycled rows. Each row is numbered from 1, and its code
 * is struck through when the code's status is 3.
 */
package cn.fenterel.banquet.Adapters;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.fenterel.banquet.R;
import cn.fenterel.banquet.beans.OrderConsuming;
import cn.fenterel.banquet.utils.Utils;

import java.util.List;

public class AdapterSetMenuCodes extends BaseAdapter {
	private Context context;
	private List<OrderConsuming.Code> list;

	public AdapterSetMenuCodes(Context mContainer, List<OrderConsuming.Code> arrayList) {
		this.context = mContainer;
		this.list = arrayList;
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
		final OrderConsuming.Code item = list.get(position);

		if (convertView == null) {
			convertView = View.inflate(context, R.layout.layout_item_setmenu_code, null);
		}
		final TextView tv_name = Utils.ViewHolder.get(convertView, R.id.tv_name);
		final TextView tv_num = Utils.ViewHolder.get(convertView, R.id.tv_num);
		// The label number is one-based: position 0 shows 1, position 2 shows 3.
		tv_name.setText("套餐消费码" + (position + 1));
		tv_num.setText(item.getCode());

		// Both branches set the flag explicitly because rows are recycled. Without the default
		// branch, a row that once showed a struck-through code would keep the line.
		switch (item.getStatus()) {
		case 3:
			// OR adds the strike-through bit and keeps the other paint flags; the AND with its
			// complement below clears only that bit.
			tv_num.setPaintFlags(tv_num.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			break;
		default:
			tv_num.setPaintFlags(tv_num.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
			break;
		}
		return convertView;
	}
}
