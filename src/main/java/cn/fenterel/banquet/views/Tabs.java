/*
 * Builds a row or column of tab views, all inflated from one item layout, and tracks which index
 * is selected. init inflates one child per title and sets up its click handling. After that,
 * select, selectTagOnly and clicks have the item listener style the new tab with OnSwitch and
 * unstyle the old one with OnUnswitch, and the tab listener is told the chosen index.
 * tabSelectedLast holds the current index as a child position, with -1 meaning none.
 */
package cn.fenterel.banquet.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class Tabs extends LinearLayout {
	public interface OnTabSelectedListenner {
		public void OnTabSelect(final int position);
	}

	public interface OnItemSwithedListenner {// 逻辑层
		/**
		 * item 初始化时触发
		 * 
		 * @param itemView
		 */
		public void OnInit(final View itemView, int index);

		public void OnSwitch(final View viewSelected);// 切换时触发

		public void OnUnswitch(final View viewUnselected);
	}
	public interface OnMulticlickListenner {// 点击时触发，用于与当前选中的相同点击事件
		public void OnClick(final View tab,int index);
	}

	Context context;
	public int getCurrentSelectPostion() {
		return tabSelectedLast;
	}

	private OnMulticlickListenner multiclickListenner;

	public void setMulticlickListenner(OnMulticlickListenner multiclickListenner) {
		this.multiclickListenner = multiclickListenner;
	}

	private OnItemSwithedListenner itemListenner;
	private OnTabSelectedListenner tabListenner;
	private int tabSelectedLast = -1;
	private int itemLayoutRsc = 0;
	private int orientation = LinearLayout.HORIZONTAL;// 0HORIZONTAL 1Vertical
	/**
	 * Zero or less makes the tabs share the space by weight; a positive value fixes each tab's
	 * width or height in pixels, depending on orientation.
	 */
	private int itemSize = -1;
	public void setItemSize(int itemSize) {
		this.itemSize = itemSize;
	}

	public Tabs(Context context, AttributeSet attr) {
		super(context, attr);
		this.context = context;
		setOrientation(orientation);
		setClickable(true);
	}

	public void setOnTabSelectedListenner(OnTabSelectedListenner listenner) {
		this.tabListenner = listenner;
	}

	public void setItemLayoutRsc(int itemLayoutRsc) {
		this.itemLayoutRsc = itemLayoutRsc;
	}

	/**
	 * Call this before init, because init reads this field to decide which dimension of each tab
	 * to size.
	 */
	public void setOrientationCustom(int orientation) {
		this.orientation = orientation;
		setOrientation(orientation);
	}

	public void setOnItemListenner(OnItemSwithedListenner itemListenner) {
		this.itemListenner = itemListenner;
	}

	/* 选择某个 */
	public void select(final int position) {
		// Unlike selectTagOnly, this also tells the tab listener, and does so before any styling
		// changes. Selecting the tab that is already selected unstyles and then restyles the same
		// child.
		if (tabListenner != null) {
			tabListenner.OnTabSelect(position);
		}
		// 改变tab主体
		if (tabSelectedLast >= 0) {
			final ViewGroup tabCurrent = (ViewGroup) getChildAt(tabSelectedLast);
			if (itemListenner != null) {
				itemListenner.OnUnswitch(tabCurrent);
			}
		}
		final ViewGroup tabNew = (ViewGroup) getChildAt(position);
		if (itemListenner != null) {
			itemListenner.OnSwitch(tabNew);
		}
		tabSelectedLast = position;
	}
	/**
	 * Changes only the styling and the stored index; the tab listener is not called.
	 */
	public void selectTagOnly(final int position) {
		// 改变tab主体
		if (tabSelectedLast >= 0) {
			final ViewGroup tabCurrent = (ViewGroup) getChildAt(tabSelectedLast);
			if (itemListenner != null) {
				itemListenner.OnUnswitch(tabCurrent);
			}
		}
		final ViewGroup tabNew = (ViewGroup) getChildAt(position);
		if (itemListenner != null) {
			itemListenner.OnSwitch(tabNew);
		}
		tabSelectedLast = position;
	}
	/**
	 * Unstyles the current tab, if any, and clears the selection; with nothing selected,
	 * getChildAt(-1) returns null and the listener is skipped.
	 */
	public void unSelectCurrent() {
		//仅取消之前的选中状态
			final ViewGroup tabCurrent = (ViewGroup) getChildAt(tabSelectedLast);
			if (itemListenner != null&&tabCurrent!=null) {
				itemListenner.OnUnswitch(tabCurrent);
			}
		tabSelectedLast = -1;
	}

	public void init(final Object[] titles, int rscID) {
		removeAllViews();
		setItemLayoutRsc(rscID);
		// A null or empty array leaves the view empty once the old tabs are removed;
		// tabSelectedLast is not reset here.
		if (titles == null || titles.length < 1)
			return;
		final int len = titles.length;
		final LayoutInflater li = LayoutInflater.from(context);

		for (int i = 0; i < len; i++) {
			LayoutParams lpTab;
			// Zero size along the layout axis plus weight 1 splits the space evenly; for example,
			// three horizontal tabs in 300 px get 100 px each.
			if (itemSize <= 0) {
				if (orientation == LinearLayout.HORIZONTAL) {
					lpTab = new LayoutParams(0, LayoutParams.MATCH_PARENT);
				} else {
					lpTab = new LayoutParams(LayoutParams.MATCH_PARENT, 0);
				}
			} else {
				if (orientation == LinearLayout.HORIZONTAL) {
					lpTab = new LayoutParams(itemSize, LayoutParams.MATCH_PARENT);
				} else {
					lpTab = new LayoutParams(LayoutParams.MATCH_PARENT, itemSize);
				}
			}

			lpTab.gravity = Gravity.CENTER;
			if (itemSize <= 0) {
				lpTab.weight = 1;
			}

			// 主体
			// 切换逻辑
			final int tabSelected = i;
			final View itemView = li.inflate(itemLayoutRsc, null);
			itemView.setClickable(true);
			itemView.setLayoutParams(lpTab);
			itemView.setDuplicateParentStateEnabled(true);
			if (itemListenner != null) {
				// OnInit runs before the click handler is set and before the view is added, so the
				// listener can fill the item but cannot yet find it as a child.
				itemListenner.OnInit(itemView, i);
			}
			itemView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Tapping the tab that is already selected does nothing unless a multiclick
					// listener is set, in which case only that listener fires.
					if (tabSelectedLast != tabSelected || multiclickListenner != null) {
						if (tabSelectedLast == tabSelected) {
							final ViewGroup tabCurrent = (ViewGroup) getChildAt(tabSelectedLast);
							if (multiclickListenner != null) {// 当前点击事件就是当前已经选中的位置
								multiclickListenner.OnClick(tabCurrent, tabSelected);
							}
						} else {
							// The new tab is styled before the old one is unstyled, and then the
							// tab listener is told the new index.
							if (itemListenner != null) {
								itemListenner.OnSwitch(v);// 切换增加选中样式
							}

							if (tabSelectedLast >= 0) {// 删除之前选中的位置样式
								final ViewGroup tabCurrent = (ViewGroup) getChildAt(tabSelectedLast);
								if (itemListenner != null) {
									itemListenner.OnUnswitch(tabCurrent);
								}
							}
							if (tabListenner != null) {// 接口回调，保存选中下标
								tabListenner.OnTabSelect(tabSelected);
							}
						}
						tabSelectedLast = tabSelected;
					}
				}

			});
			addView(itemView);
		}
	}
}
