/*
 * Static, ordered list of listeners, each added once. notifyCashChanged hands every listener the
 * new balance synchronously on the calling thread. Registration is process-wide, so a listener
 * must call removeListener to stop receiving updates.
 */
package cn.fenterel.banquet.observers;

import java.util.ArrayList;
import java.util.List;

/**
 * 账户余额改变的通知（传新余额）
 */
public class ChangeCashObserver {

	public interface OnCashChangedListener {
		void onChanged(double cash);
	}

	private static final List<OnCashChangedListener> mListeners = new ArrayList<OnCashChangedListener>();

	public static void addListener(OnCashChangedListener listener) {
		if (!mListeners.contains(listener)) {
			mListeners.add(listener);
		}
	}

	public static void removeListener(OnCashChangedListener listener) {
		mListeners.remove(listener);
	}

	public static void notifyCashChanged(double cash) {
		// 复制一份再通知，回调里可以注销自己
		for (OnCashChangedListener listener : new ArrayList<OnCashChangedListener>(mListeners)) {
			listener.onChanged(cash);
		}
	}
}
