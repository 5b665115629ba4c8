/*
 * Finds the count label once in the root view it is given, then switches that label's text and
 * visibility from an int count.
 */
package cn.fenterel.banquet.beans;

import android.view.View;
import android.widget.TextView;

import cn.fenterel.banquet.R;

/**
 * 结账页上待付账单数目的提示（R.id.tv_bills_num，在页面的根布局里）。
 */
public class BillsTip {
	private TextView tv_bills_num;

	public BillsTip(View root) {
		// Root must already contain the label, because the lookup is not repeated later.
		tv_bills_num = (TextView) root.findViewById(R.id.tv_bills_num);
	}

	/**
	 * 有待付账单时显示数目，例如 3 显示为"待付账单 3 笔"；没有时隐藏。
	 */
	public void updateBillsNum(int num) {
		if (num > 0) {
			tv_bills_num.setText("待付账单 " + num + " 笔");
			tv_bills_num.setVisibility(View.VISIBLE);
		} else {
			// Zero and negative counts both hide the label, and its previous text is left in
			// place.
			tv_bills_num.setVisibility(View.GONE);
		}
	}
}
