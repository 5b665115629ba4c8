/*
 * A Tabs row whose items each show a day name and a date from an array of Date pairs. Before
 * building the tabs, init installs an item listener over that same array, so OnInit can read the
 * entry for each inflated item. Switching recolors both texts and shows or hides the bottom line.
 */
package cn.fenterel.banquet.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import cn.fenterel.banquet.R;

public class TabsDate extends Tabs {
	public static class Date {
		public String date;
		public String name;
		public Date(String name,String date) {
			this.name= name;
			this.date = date;
		}
	}
	public TabsDate(Context context, AttributeSet attr) {
		super(context, attr);
	}

	public void init(Object[] titles,int rscID) {
		// The cast requires titles to be a Date array; any other array type throws a
		// ClassCastException here, before any tab is built.
		setUIListenners((Date[]) titles);
		super.init(titles, rscID);
	}

	private void setUIListenners(final Date[] dates) {

		setOnItemListenner(new Tabs.OnItemSwithedListenner() {
			@Override
			public void OnUnswitch( View viewUnselected) {
				TextView week = (TextView) viewUnselected.findViewById(R.id.item_week);
				TextView date = (TextView) viewUnselected.findViewById(R.id.item_date);
						View line = viewUnselected.findViewById(R.id.bottom_line);
						line.setVisibility(View.GONE);
						// Unselected items get the grey color with the line hidden; OnSwitch turns
						// the texts black and shows the line.
						week.setTextColor(Color.parseColor("#A9A5A0"));
						date.setTextColor(Color.parseColor("#A9A5A0"));
			}
			
			@Override
			public void OnSwitch(View viewSelected) {
				TextView week = (TextView) viewSelected.findViewById(R.id.item_week);
				TextView date = (TextView) viewSelected.findViewById(R.id.item_date);
						View line = viewSelected.findViewById(R.id.bottom_line);
						line.setVisibility(View.VISIBLE);
						week.setTextColor(Color.parseColor("#000000"));
						date.setTextColor(Color.parseColor("#000000"));
			}
			
			@Override
			public void OnInit( View itemView,int index) {
				// dates is the same array that init passes on to build the tabs, so index always
				// lies within it.
				Date d = dates[index];
				TextView week = (TextView) itemView.findViewById(R.id.item_week);
				TextView date = (TextView) itemView.findViewById(R.id.item_date);
				View line = itemView.findViewById(R.id.bottom_line);
				week.setText(d.name);
				date.setText(d.date);
				if (index == 0) {// 默认选中第一项
					line.setVisibility(View.VISIBLE);
					week.setTextColor(Color.parseColor("#000000"));
					date.setTextColor(Color.parseColor("#FFFFFF"));
				}
				line.setVisibility(View.GONE);
				week.setTextColor(Color.parseColor("#A9A5A0"));
				date.setTextColor(Color.parseColor("#A9A5A0"));
			}
		});
	}
}
