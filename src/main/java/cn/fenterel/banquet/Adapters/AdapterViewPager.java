/*
 * Pages a fixed list of views in a ViewPager. In loop mode it reports a very large page count and
 * maps each position back onto the list with modulo.
 */
package cn.fenterel.banquet.Adapters;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class AdapterViewPager extends PagerAdapter {

	private List<View> viewList;
	private boolean loop = false;

	public AdapterViewPager(List<View> viewList) {
		this.viewList = viewList;
	}

	public AdapterViewPager(List<View> viewList, boolean loop) {
		super();
		this.viewList = viewList;
		this.loop = loop;
	}

	@Override
	public void destroyItem(ViewGroup container, int arg1, Object object) {
	}

	@Override
	public int getCount() {
		// Looping needs at least two views. For example, three views with loop on report
		// Integer.MAX_VALUE pages, and position 7 maps to view 1.
		return viewList.size() > 1 && loop ? Integer.MAX_VALUE : viewList.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		position = loop ? position % viewList.size() : position;
		View view = viewList.get(position);
		// destroyItem leaves views attached, so removing the view first keeps it from being added
		// while it still has a parent.
		container.removeView(view);
		container.addView(view);
		return view;
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}

}
