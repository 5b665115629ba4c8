/*
 * Two events share one static list of gift-card purchase listeners. notifyChanged passes an
 * overall value, and notifySingleChanged passes one item's position with two counts. Every
 * listener implements both callbacks and receives each event in registration order.
 */
package cn.fenterel.banquet.observers;

import java.util.ArrayList;
import java.util.List;

/**
 * 购买礼品卡的数量、总额改变的通知
 */
public class TotalPayObserver {

	public interface OnPayChangedListener {
		void onPayChanged(int value);
		void onSinglePayChanged(int position, int payNum, int curNum);
	}

	private static final List<OnPayChangedListener> mListeners = new ArrayList<OnPayChangedListener>();

	public static void addListener(OnPayChangedListener listener) {
		if (!mListeners.contains(listener)) {
			mListeners.add(listener);
		}
	}

	public static void removeListener(OnPayChangedListener listener) {
		mListeners.remove(listener);
	}

	public static void notifyChanged(int value) {
		// 复制一份再通知，回调里可以注销自己
		for (OnPayChangedListener listener : new ArrayList<OnPayChangedListener>(mListeners)) {
			listener.onPayChanged(value);
		}
	}

	/**
	 * position, payNum and curNum reach each listener unchanged, and no range check is made.
	 */
	public static void notifySingleChanged(int position, int payNum, int curNum) {
		// 复制一份再通知，回调里可以注销自己
		for (OnPayChangedListener listener : new ArrayList<OnPayChangedListener>(mListeners)) {
			listener.onSinglePayChanged(position, payNum, curNum);
		}
	}
}
