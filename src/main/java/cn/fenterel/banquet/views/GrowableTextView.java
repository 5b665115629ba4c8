/*
 * Shows an amount as a counting-up animation. setText(double) formats the value as a yen sign plus
 * two decimals and splits it into one-character targets (sArray) and displayed characters
 * (sArrayVariable), in which every digit starts at "0". It then registers a layout listener that
 * posts messages to mHandler. Each message raises the current digit by one toward its target, or
 * moves on once the digit matches, and redraws the text. Positions after the current one show
 * random digits. The handler removes the listener once every position is done, and it shares
 * positionCurrent, both arrays and mLayoutListener with setText.
 */
package cn.fenterel.banquet.views;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import java.util.regex.Pattern;

/**
 * 使textview的内容有一个自增长的效果
 * 
 */
public class GrowableTextView extends TextView {

	private final int TIME_OUT_IN_MILLISECOND = 400;

	public GrowableTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public final void setText(double result) {
		positionCurrent = 0;
		setText("");
		// 处理小数点
		String target = _SIGN_ + String.format(_DEGIT_ , result);
		sArray = new String[target.length()];
		sArrayVariable = new String[target.length()];
		for (int i = 0; i < sArray.length; i++) {
			sArray[i] = target.substring(i, i + 1);
		}
		for (int j = 0; j < sArrayVariable.length; j++) {
			if (!isNumeric(sArray[j])) {
				sArrayVariable[j] = sArray[j];
			} else {
				sArrayVariable[j] = "0";
			}
		}
		// Removing the old listener and any pending messages keeps a second setText call from
		// running two animations over the same arrays.
		ViewTreeObserver vto = getViewTreeObserver();
		if (mLayoutListener != null && vto.isAlive()) {
			vto.removeGlobalOnLayoutListener(mLayoutListener);
		}
		mHandler.removeMessages(0);
		mLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				// The listener stays registered until the handler finishes, so layout passes
				// caused by the handler's own text updates keep the animation stepping.
				mHandler.sendEmptyMessage(0);
			}
		};
		vto.addOnGlobalLayoutListener(mLayoutListener);
	}

	private ViewTreeObserver.OnGlobalLayoutListener mLayoutListener;

	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			// Every position has reached its target, so the handler stops stepping and unregisters
			// the layout listener.
			if (positionCurrent > sArrayVariable.length - 1) {
				Log.d("GGG", positionCurrent + "");
				removeMessages(0);
				ViewTreeObserver vto = getViewTreeObserver();
				if (mLayoutListener != null && vto.isAlive()) {
					vto.removeGlobalOnLayoutListener(mLayoutListener);
				}
				return;
			}
			// A digit position counts up one per message until it equals its target, for example
			// 0, 1, 2, 3 for a target of 3, and the next message then advances positionCurrent.
			if (isNumeric(sArrayVariable[positionCurrent])) {
				if (Integer.valueOf(sArrayVariable[positionCurrent]) < Integer.valueOf(sArray[positionCurrent])) {

					sArrayVariable[positionCurrent] = String.valueOf(Integer.valueOf(sArrayVariable[positionCurrent]) + 1);
				} else {
					positionCurrent++;
				}

				StringBuilder sb = new StringBuilder();
				for (int n = 0; n < sArrayVariable.length; n++) {
					if (isNumeric(sArrayVariable[n])) {
						// 随机数变化效果
						if (n > positionCurrent && positionCurrent < sArrayVariable.length - 3) {
							sb.append(((int) (Math.random() * 9)));
						} else {
							sb.append(sArrayVariable[n]);
						}
					} else {
						sb.append(sArrayVariable[n]);
					}
				}
				setText(sb.toString());
			} else {
				// A non-digit such as the sign or the decimal point is skipped without redrawing,
				// so the handler reschedules itself after 400 ms instead of waiting for a layout
				// pass.
				sendEmptyMessageDelayed(0, TIME_OUT_IN_MILLISECOND);
				positionCurrent++;
			}
		}
	};

	// 判断是否全为数字
	private static final boolean isNumeric(String str) {
		// Null or blank strings count as non-numeric. The pattern then accepts only strings made
		// entirely of ASCII digits.
		if (str == null || "".equals(str.trim())) {
			return false;
		}
		Pattern pattern = Pattern.compile("^[0-9]*$");
		return pattern.matcher(str).matches();
	}

	private String[] sArray;

	private String[] sArrayVariable;

	private int positionCurrent = 0;
	private static final String _SIGN_ = "\u00a5";
	private static final String _DEGIT_= "%.2f";
}
