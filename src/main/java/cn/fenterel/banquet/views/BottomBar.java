/*
 * Turns each direct child of a ViewGroup into a tab numbered by its position, and wires its clicks
 * to select() when constructed.
 */
package cn.fenterel.banquet.views;

import android.view.View;
import android.view.ViewGroup;

/**
 * 首页底部的标签栏。传入的 ViewGroup 的每个直接子控件是一个标签，按顺序编号 0、1、2……；
 * 选中的标签 setSelected(true)（图标、文字用 state_selected 的 selector 变样式）。
 * 点击标签：选中它并回调 OnItemSelectedListener.onSelected(序号)，点已选中的标签也回调。
 * 开始时选中第 0 个。
 */
public class BottomBar {

	public interface OnItemSelectedListener {
		void onSelected(int index);
	}

	private ViewGroup mBar;
	private OnItemSelectedListener mListener;

	public BottomBar(ViewGroup bar, OnItemSelectedListener listener) {
		mBar = bar;
		mListener = listener;
		for (int i = 0; i < mBar.getChildCount(); i++) {
			final int index = i;
			// Each listener captures its own final copy of the index, so the tab at position 2
			// always reports 2.
			mBar.getChildAt(i).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					select(index);
				}
			});
		}
		// Marks the first tab at start without firing the listener.
		selectUIOnly(0);
	}

	/**
	 * 选中标签并回调
	 */
	private void select(int index) {
		selectUIOnly(index);
		if (mListener != null) {
			mListener.onSelected(index);
		}
	}

	/**
	 * 只改变标签的选中样式，不回调
	 */
	public void selectUIOnly(int index) {
		for (int i = 0; i < mBar.getChildCount(); i++) {
			// An index outside 0..childCount-1 leaves every tab unselected.
			mBar.getChildAt(i).setSelected(i == index);
		}
	}
}
