/*
 * Binds parking entries into rows of name, distance and space count, showing every entry in the
 * list.
 */
package cn.fenterel.banquet.Adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.fenterel.banquet.R;
import cn.fenterel.banquet.beans.ParkInfo;
import cn.fenterel.banquet.utils.Utils;

import java.util.List;

public class AdapterDetailParks extends BaseAdapter {

	private Context context;
	private List<ParkInfo> list;

	public AdapterDetailParks(Context mContainer, List<ParkInfo> mparkInfo) {
		this.context = mContainer;
		this.list = mparkInfo;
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
		ParkInfo item = list.get(position);
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.layout_item_park, null);
		}
		TextView tv_name = (TextView) Utils.ViewHolder.get(convertView, R.id.tv_name);
		TextView tv_distance = (TextView) Utils.ViewHolder.get(convertView, R.id.tv_distance);
		TextView tv_num = (TextView) Utils.ViewHolder.get(convertView, R.id.tv_num);
		tv_name.setText(item.getName());
		// The distance is concatenated between a fixed Chinese prefix and an "m" suffix, so a
		// distance of 150 displays ending in "150m". The value is shown as the bean returns it,
		// with no unit conversion.
		tv_distance.setText("距离餐厅" + item.getDistance() + "m");
		// The count is followed by a fixed Chinese suffix.
		tv_num.setText(item.getNum() + "个");

		return convertView;
	}
}
