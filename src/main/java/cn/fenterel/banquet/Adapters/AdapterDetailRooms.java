/*
 * Binds private-room entries into rows of room name, capacity and specification, showing at most
 * three.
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

public class AdapterDetailRooms extends BaseAdapter {

	private Context context;
	private List<DetailRoom> list;

	public AdapterDetailRooms(Context mContainer, List<DetailRoom> roomlist) {
		this.context = mContainer;
		this.list = roomlist;
	}

	@Override
	public int getCount() {
		// This is min(size, 3): 2 rooms give 2 rows and 6 rooms give 3.
		return (list.size() <= 3 ? list.size() : 3);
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
		DetailRoom item = list.get(position);
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.listview_detail_rooms, null);
		}
		TextView tv_room = (TextView) Utils.ViewHolder.get(convertView, R.id.tv_room);
		TextView tv_num = (TextView) Utils.ViewHolder.get(convertView, R.id.tv_num);
		TextView tv_spec = (TextView) Utils.ViewHolder.get(convertView, R.id.tv_spec);
		tv_room.setText(item.getRoom_name());
		// The capacity number is wrapped in a fixed Chinese phrase inside parentheses, so a
		// max_num of 12 appears as "12" within that phrase.
		tv_num.setText("( 容纳 " + item.getMax_num() + " 人)");
		tv_spec.setText(item.getSpec());
		
		return convertView;
	}
}
