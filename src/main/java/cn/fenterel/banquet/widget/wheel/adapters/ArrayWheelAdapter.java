/*
 * Serves an array as wheel items, each shown as a single-line centred TextView with the element's
 * text. A convert view is reused only when it is a TextView. Empty items use the same styled
 * TextView with no text, so padding rows match real rows in height. Observers are kept in a
 * DataSetObservable.
 */
package cn.fenterel.banquet.widget.wheel.adapters;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 数组做数据源的滚轮适配器，每项是一行居中的文字。
 *
 * @param <T> 条目类型，显示它的 toString()
 */
public class ArrayWheelAdapter<T> implements WheelViewAdapter {

	/** 文字颜色 */
	public static final int DEFAULT_TEXT_COLOR = 0xFF585858;
	/** 文字大小，sp */
	public static final int DEFAULT_TEXT_SIZE = 18;
	/** 上下留白，dp */
	private static final int ITEM_PADDING = 8;

	private Context context;
	/**
	 * Held as passed, without a copy.
	 */
	private T items[];
	private DataSetObservable datasetObservable = new DataSetObservable();

	public ArrayWheelAdapter(Context context, T items[]) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getItemsCount() {
		return items.length;
	}

	/**
	 * 第 index 项的文字
	 */
	public CharSequence getItemText(int index) {
		// Out-of-range indices give null, and getItem never calls this with one.
		if (index >= 0 && index < items.length) {
			T item = items[index];
			if (item instanceof CharSequence) {
				return (CharSequence) item;
			}
			return item.toString();
		}
		return null;
	}

	@Override
	public View getItem(int index, View convertView, ViewGroup parent) {
		// Out-of-range indices give null instead of a view.
		if (index < 0 || index >= getItemsCount()) {
			return null;
		}
		// Any convert view that is not a TextView is ignored, and a new one is built.
		TextView textView = convertView instanceof TextView ? (TextView) convertView : createTextView();
		CharSequence text = getItemText(index);
		textView.setText(text == null ? "" : text);
		return textView;
	}

	@Override
	public View getEmptyItem(View convertView, ViewGroup parent) {
		// The same padding and text size as a real row keep blank rows the same height.
		TextView textView = convertView instanceof TextView ? (TextView) convertView : createTextView();
		textView.setText("");
		return textView;
	}

	private TextView createTextView() {
		TextView view = new TextView(context);
		view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		view.setGravity(Gravity.CENTER);
		view.setTextColor(DEFAULT_TEXT_COLOR);
		view.setTextSize(TypedValue.COMPLEX_UNIT_SP, DEFAULT_TEXT_SIZE);
		view.setSingleLine(true);
		// The 8 dp padding becomes pixels for the device; at density 2 that is 16 px above and
		// below.
		int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, ITEM_PADDING,
				context.getResources().getDisplayMetrics());
		view.setPadding(0, padding, 0, padding);
		return view;
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		datasetObservable.registerObserver(observer);
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		datasetObservable.unregisterObserver(observer);
	}
}
