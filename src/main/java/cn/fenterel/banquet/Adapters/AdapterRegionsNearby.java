/*
 * Gives a list widget four fixed distance options and highlights one of them. The constructor
 * turns the distance labels into Region items. getView marks the row at selectedPosition as
 * selected and remembers its text view, so unselectOrientView can clear that highlight later.
 */
package cn.fenterel.banquet.Adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.fenterel.banquet.R;
import cn.fenterel.banquet.beans.Region;

import java.util.ArrayList;
import java.util.List;

public class AdapterRegionsNearby extends BaseAdapter {
	private Context context;
	private List<Region> list;
	private View oriantSelectedView;
	/**
	 * Index into the four entries; any value outside 0 to 3 leaves every row unhighlighted.
	 */
	private int selectedPosition = 1;

	public AdapterRegionsNearby(Context context, int selectedPosition) {
		this.context = context;
		this.selectedPosition = selectedPosition;
		list = new ArrayList<Region>();
		String[] near = { "500m", "1000m", "2000m", "5000m" };
		for (int i = 0; i < near.length; i++) {
			Region region = new Region();
			region.setName(near[i]);
			list.add(region);
		}
	}

	/**
	 * Returns the adapter's own list, so changes made by callers show in later getView calls.
	 */
	public List<Region> getList() {
		return list;
	}

	public void unselectOrientView() {
		if (oriantSelectedView != null) {
			oriantSelectedView.setSelected(false);
		}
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
		// A fresh row is inflated on every call, so no row carries a stale selected state from an
		// earlier position.
		convertView = View.inflate(context, R.layout.layout_listview_item_region, null);
		TextView tag = (TextView) convertView.findViewById(R.id.item_name);
		if (position == selectedPosition) {
			tag.setSelected(true);
			// Keeps only the most recently rendered text view at selectedPosition.
			oriantSelectedView = tag;
		}
		tag.setText(list.get(position).getName());
		return convertView;
	}
}
