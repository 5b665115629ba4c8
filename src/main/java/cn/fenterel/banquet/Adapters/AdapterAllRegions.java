/*
 * Lists the business regions of one district as plain name rows. It reuses convertView when one is
 * offered and inflates layout_listview_item_region otherwise. The adapter does not track
 * selection.
 */
package cn.fenterel.banquet.Adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.fenterel.banquet.R;
import cn.fenterel.banquet.beans.ResponseAllRegions;
import cn.fenterel.banquet.utils.Utils;

import java.util.List;

/**
 * 某个区下的全部商圈，每行显示商圈名。选中的高亮由列表的点击事件设置在R.id.item_name上
 */
public class AdapterAllRegions extends BaseAdapter {

	private Context context;
	/**
	 * The element type is the Regions class nested in Districts inside City of the all-regions
	 * response. The list is kept by reference, not copied.
	 */
	private List<ResponseAllRegions.City.Districts.Regions> list;

	public AdapterAllRegions(Context context, List<ResponseAllRegions.City.Districts.Regions> list) {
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
			convertView = View.inflate(context, R.layout.layout_listview_item_region, null);
		}
		TextView item_name = Utils.ViewHolder.get(convertView, R.id.item_name);
		// Only the region name is bound per position; nothing else in the row changes with the
		// item.
		item_name.setText(list.get(position).getRegion_name());
		return convertView;
	}

}
