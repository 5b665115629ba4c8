/*
 * ScrollView that forwards each scroll change to at most one listener, passing only the new and
 * previous vertical offsets and dropping the horizontal ones. setOnScrollChangedListener replaces
 * any earlier listener, and passing null stops forwarding.
 */
package cn.fenterel.banquet.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 自定义ScrollView，用于监听滑动过程
 * 
 */
public class MenuTabScrollView extends ScrollView {
	/**
	 * 滑动距离变化监听（listener）
	 * 
	 */
	public interface OnScrollChangedListener {
		/**
		 * 变化后滑动距离，变化前滑动距离
		 * 
		 * @param scrollY
		 *            当前距离
		 * @param previousScrollY
		 *            上一滑动距离
		 */
		public void onScrollChanged(int scrollY, int previousScrollY);
	}

	private OnScrollChangedListener listner;

	public MenuTabScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * @param scrollY
	 *            滑动变化后（当前滑动距离，上一滑动距离）
	 */
	@Override
	protected void onScrollChanged(int l, int scrollY, int oldl,
			int previousScrollY) {
		// The listener is told before the superclass handles the change. A scroll from y=120 to
		// y=150 arrives as (150, 120).
		if (listner != null) {
			listner.onScrollChanged(scrollY, previousScrollY);
		}
		super.onScrollChanged(l, scrollY, oldl, previousScrollY);

	}

	/**
	 * 滑动距离变化监听
	 */
	public void setOnScrollChangedListener(OnScrollChangedListener listenr) {
		this.listner = listenr;
	}

}
