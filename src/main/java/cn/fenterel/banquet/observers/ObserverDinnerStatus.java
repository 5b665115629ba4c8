/*
 * Broadcasts a dinner status change, which the class note names as cancel or finish. It sends an
 * id plus two ints, passed unchanged to each listener in registration order.
 */
package cn.fenterel.banquet.observers;

import java.util.ArrayList;
import java.util.List;

/**
 * 饭局状态（取消、结束）改变的通知
 */
public class ObserverDinnerStatus {

	public interface OnDinnerStatusChangedListener {
		void onDinnerStatusChanged(String id, int type, int number);
	}

	private static final List<OnDinnerStatusChangedListener> mListeners = new ArrayList<OnDinnerStatusChangedListener>();

	public static void addListener(OnDinnerStatusChangedListener listener) {
		if (!mListeners.contains(listener)) {
			mListeners.add(listener);
		}
	}

	public static void removeListener(OnDinnerStatusChangedListener listener) {
		mListeners.remove(listener);
	}

	public static void notifyChanged(String id, int type, int number) {
		// 复制一份再通知，回调里可以注销自己
		for (OnDinnerStatusChangedListener listener : new ArrayList<OnDinnerStatusChangedListener>(mListeners)) {
			// The three arguments reach every listener as given; nothing here checks type or
			// number.
			listener.onDinnerStatusChanged(id, type, number);
		}
	}
}
