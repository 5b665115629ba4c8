/*
 * Broadcasts the id of an order whose status changed to each listener in registration order. The
 * new status itself is not passed.
 */
package cn.fenterel.banquet.observers;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单状态改变的通知
 */
public class PurchaseStatusObserver {

	public interface OnStatusChangedListener {
		void onStatusChanged(String id);
	}

	private static final List<OnStatusChangedListener> mListeners = new ArrayList<OnStatusChangedListener>();

	public static void addListener(OnStatusChangedListener listener) {
		// Checking contains first keeps each equal listener once, so it is not called twice per
		// change.
		if (!mListeners.contains(listener)) {
			mListeners.add(listener);
		}
	}

	public static void removeListener(OnStatusChangedListener listener) {
		mListeners.remove(listener);
	}

	public static void notifyChanged(String id) {
		// 复制一份再通知，回调里可以注销自己
		for (OnStatusChangedListener listener : new ArrayList<OnStatusChangedListener>(mListeners)) {
			listener.onStatusChanged(id);
		}
	}
}
