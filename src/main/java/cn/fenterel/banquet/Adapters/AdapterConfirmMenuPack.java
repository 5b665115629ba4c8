/*
 * Binds a PackName to the shared pack row: its name, the booked count, and the price once the pack
 * details are loaded.
 */
package cn.fenterel.banquet.Adapters;

import android.content.Context;
import android.widget.TextView;

import cn.fenterel.banquet.beans.PackName;

import java.util.ArrayList;

/**
 * 确认菜单中的套餐：套餐名、预订份数和套餐金额。点击一行由列表的点击事件展开套餐内容。
 * 套餐详情还没取到时（getPack()为null）不显示金额。
 */
public class AdapterConfirmMenuPack extends AdapterPackRows<PackName> {

	public AdapterConfirmMenuPack(ArrayList<PackName> list, Context context) {
		super(list, context);
	}

	@Override
	void showPack(PackName pack, TextView tv_pack_name, TextView tv_pack_num, TextView tv_pack_price) {
		tv_pack_name.setText(pack.getName());
		// The booked count is shown, not a menu quantity; for example 2 booked shows x2.
		tv_pack_num.setText("x" + pack.getBooked());
		if (pack.getPack() != null) {
			tv_pack_price.setText("￥" + pack.getPack().getPrice());
		} else {
			// The price is cleared when details are missing, so a recycled row never shows another
			// pack's price.
			tv_pack_price.setText("");
		}
	}
}
