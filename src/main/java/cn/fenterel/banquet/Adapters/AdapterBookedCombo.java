/*
 * Fills the shared AdapterPackRows row with a booked Combo's name, count and unit price, for
 * display only.
 */
package cn.fenterel.banquet.Adapters;

import android.content.Context;
import android.widget.TextView;

import cn.fenterel.banquet.beans.Combo;

import java.util.ArrayList;

/**
 * 已预订菜单中的套餐：套餐名、份数和单价，只显示不修改
 */
public class AdapterBookedCombo extends AdapterPackRows<Combo> {

	public AdapterBookedCombo(ArrayList<Combo> list, Context context) {
		super(list, context);
	}

	@Override
	void showPack(Combo combo, TextView tv_pack_name, TextView tv_pack_num, TextView tv_pack_price) {
		tv_pack_name.setText(combo.getName());
		// The count is shown after an x, so a num of 2 becomes x2.
		tv_pack_num.setText("x" + combo.getNum());
		tv_pack_price.setText("￥" + combo.getPrice());
	}
}
