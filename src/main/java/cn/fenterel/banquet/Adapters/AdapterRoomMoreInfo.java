/*
 * Lists DetailRoom entries, one row per room with its name, maximum capacity, specification and
 * facilities. Recycled rows are reused when given. Children are looked up through
 * Utils.ViewHolder.get on every call, so all four texts are rewritten for the current item.
 */
package cn.fenterel.banquet.Adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.fenterel.banquet.R;
import cn.fenterel.banquet.beans.DetailRoom;
import cn.fenterel.banquet.utils.Utils;

import java.util.List;

public class AdapterRoomMoreInfo extends BaseAdapter {
	private Context context;
	private List<DetailRoom> list;

	public AdapterRoomMoreInfo(Context mContainer, List<DetailRoom> arrayList) {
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
		// Read before any inflation; position must lie within the list.
		final DetailRoom item = list.get(position);

		if (convertView == null) {
			convertView = View.inflate(context, R.layout.layout_item_room_more_info, null);
		}
		final TextView tv_name = Utils.ViewHolder.get(convertView, R.id.tv_name);
		final TextView tv_max = Utils.ViewHolder.get(convertView, R.id.tv_max);
		final TextView tv_profile = Utils.ViewHolder.get(convertView, R.id.tv_profile);
		final TextView tv_intro = Utils.ViewHolder.get(convertView, R.id.tv_intro);
		tv_name.setText(item.getRoom_name());
		// Capacity sits between fixed text labels; a maximum of 20 shows the label, then 20, then
		// the unit.
		tv_max.setText("最大容纳：" + item.getMax_num() + " 人");
		// The specification is shown after its own fixed label.
		tv_profile.setText("规格：" + item.getSpec());
		tv_intro.setText(item.getFacility());
		return convertView;
	}
}
