/*
 * Backs a list of district names, one text row per string, with row backgrounds alternating by
 * even and odd position. A caller marks one row through setIndex, and getView then draws that row
 * with red text and a drawable background in place of the striped colour. setIndex only stores the
 * position and does not redraw the list itself.
 */
package cn.fenterel.banquet.Adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.fenterel.banquet.R;

import java.util.List;

public class AdapterAllDistrict extends BaseAdapter {

	private static final String LOG_TAG = "AdapterAllDistrict";
	private Context mContext;
	private List<String> mList;
	/**
	 * Position of the highlighted row; -1 matches no position, so no row is highlighted until
	 * setIndex is called.
	 */
	private int mIndex = -1;
	
	public AdapterAllDistrict(Context context, List<String> list) {
		mContext = context;
		mList = list;
	}
	public void setIndex(int index) {
		mIndex = index;
	}
	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(mContext,R.layout.layout_item_district, null);
		}
		if (position % 2 == 0) {
			convertView.setBackgroundColor(Color.parseColor("#d0434343"));
		} else {
			convertView.setBackgroundColor(Color.parseColor("#d0363636"));
		}
		TextView name = (TextView)convertView.findViewById(R.id.tv_district_name);
		name.setText(mList.get(position));
		// Both branches set the text colour and the background, so a recycled view never keeps the
		// look of the row it showed before. For example, with mIndex 3, row 3 turns red and row 4
		// gets the odd-row shade back.
		if (position == mIndex) {
			name.setTextColor(Color.parseColor("#FF0017"));
			convertView.setBackgroundResource(R.drawable.demo02);
		} else {
			name.setTextColor(Color.parseColor("#ffffff"));
			if (position % 2 == 0) {
				convertView.setBackgroundColor(Color.parseColor("#d0434343"));
			} else {
				convertView.setBackgroundColor(Color.parseColor("#d0363636"));
			}
		}
		return convertView;
	}

}
