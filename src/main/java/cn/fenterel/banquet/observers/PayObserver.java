/*
 * Broadcasts the id of a paid bill to each listener in one static list, in registration order. An
 * equal listener is kept once.
 */
package cn.fenterel.banquet.observers;

import java.util.ArrayList;
import java.util.List;

/**
 * 账单支付成功的通知
 */
public class PayObserver {

	public interface OnPayedListener {
		void onPayed(String id);
	}

	private static final List<OnPayedListener> mListeners = new ArrayList<OnPayedListener>();

	public static void addListener(OnPayedListener listener) {
		if (!mListeners.contains(listener)) {
			mListeners.add(listener);
		}
	}

	public static void removeListener(OnPayedListener listener) {
		// Removing an unknown listener does nothing.
		mListeners.remove(listener);
	}

	public static void notifyPayed(String id) {
		// 复制一份再通知，回调里可以注销自己
		for (OnPayedListener listener : new ArrayList<OnPayedListener>(mListeners)) {
			listener.onPayed(id);
		}
	}
}
