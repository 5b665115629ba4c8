/*
 * Static listener list for points changes. Per the class note, notifyChanged carries the points
 * spent rather than a new balance, and passes that value unchanged to each listener in
 * registration order.
 */
package cn.fenterel.banquet.observers;

import java.util.ArrayList;
import java.util.List;

/**
 * 积分改变的通知（传消耗的积分）
 */
public class IntegralObserver {

	public interface OnIntegralChangedListener {
		void onIntegralChanged(int num);
	}

	private static final List<OnIntegralChangedListener> mListeners = new ArrayList<OnIntegralChangedListener>();

	public static void addListener(OnIntegralChangedListener listener) {
		// An equal listener is kept only once.
		if (!mListeners.contains(listener)) {
			mListeners.add(listener);
		}
	}

	public static void removeListener(OnIntegralChangedListener listener) {
		mListeners.remove(listener);
	}

	public static void notifyChanged(int num) {
		// 复制一份再通知，回调里可以注销自己
		for (OnIntegralChangedListener listener : new ArrayList<OnIntegralChangedListener>(mListeners)) {
			listener.onIntegralChanged(num);
		}
	}
}
