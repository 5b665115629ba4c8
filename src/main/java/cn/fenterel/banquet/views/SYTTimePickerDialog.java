/*
 * A time picker dialog that passes every argument unchanged to TimePickerDialog.
 */
package cn.fenterel.banquet.views;

import android.app.TimePickerDialog;
import android.content.Context;

/**
 * 选时间的对话框。点确定时把选中的小时（0-23）和分钟交给调用方传入的
 * OnTimeSetListener.onTimeSet；取消或关掉对话框不回调。
 */
public class SYTTimePickerDialog extends TimePickerDialog {

	public SYTTimePickerDialog(Context context, OnTimeSetListener listener, int hourOfDay, int minute,
			boolean is24HourView) {
		super(context, listener, hourOfDay, minute, is24HourView);
	}
}
