/*
 * A Tabs subclass holding a static list of three menu entries, built once at class load by pairing
 * each title with the icon at the same index; init only delegates to Tabs.
 */
package cn.fenterel.banquet.views;

import android.content.Context;
import android.util.AttributeSet;

import cn.fenterel.banquet.R;

import java.util.ArrayList;
import java.util.List;

public class TabsSetMenu extends Tabs {
	public static class DataSetMenu {
		public String name;
		public int icon;
	}

	static final String[] titles = new String[] { "区域", "人数", "排序" };
	static final int[] icons = new int[] { R.drawable.ico1_1list1_1loc, R.drawable.ico1_1list1_2cp, R.drawable.ico1_1list1_3tic };
	static List<DataSetMenu> dataSetMenus = new ArrayList<DataSetMenu>();

	static {
		// The bound of 3 matches both arrays' lengths, so adding an entry means growing titles,
		// icons and this bound together.
		for (int i = 0; i < 3; i++) {
			DataSetMenu data = new DataSetMenu();
			data.name = titles[i];
			data.icon = icons[i];
			dataSetMenus.add(data);
		}
	}

	public TabsSetMenu(Context context, AttributeSet attr) {
		super(context, attr);
	}

	@Override
	public void init(Object[] titles, int rscID) {
		super.init(titles, rscID);
	}

}
