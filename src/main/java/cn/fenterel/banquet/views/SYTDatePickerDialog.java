/*
 * A date picker dialog that passes every argument unchanged to DatePickerDialog, so it behaves
 * exactly as the platform dialog does.
 */
package cn.fenterel.banquet.views;

import android.app.DatePickerDialog;
import android.content.Context;

/**
 * 选日期的对话框。点确定时把选中的年、月（从 0 起）、日交给调用方传入的
 * OnDateSetListener.onDateSet；取消或关掉对话框不回调。
 */
public class SYTDatePickerDialog extends DatePickerDialog {

	/**
	 * @param monthOfYear 初始月份，从 0 起，与 Calendar.MONTH 相同
	 */
	public SYTDatePickerDialog(Context context, OnDateSetListener listener, int year, int monthOfYear,
			int dayOfMonth) {
		super(context, listener, year, monthOfYear, dayOfMonth);
	}
}
