/*
 * Broadcasts the id of a successful dinner sign-up to every listener in one static list, in the
 * order they were added. Adding an equal listener twice keeps one entry.
 */
package cn.fenterel.banquet.observers;

import java.util.ArrayList;
import java.util.List;

/**
 * 饭局报名成功的通知
 */
public class DinnerSignUpObserver {

	public interface OnDinnerSignUpedListener {
		void onDinnerSignUped(String id);
	}

	private static final List<OnDinnerSignUpedListener> mListeners = new ArrayList<OnDinnerSignUpedListener>();

	public static void addListener(OnDinnerSignUpedListener listener) {
		if (!mListeners.contains(listener)) {
			mListeners.add(listener);
		}
	}

	public static void removeListener(OnDinnerSignUpedListener listener) {
		// Removing a listener that was never added does nothing.
		mListeners.remove(listener);
	}

	public static void notifySignUp(String id) {
		// 复制一份再通知，回调里可以注销自己
		for (OnDinnerSignUpedListener listener : new ArrayList<OnDinnerSignUpedListener>(mListeners)) {
			listener.onDinnerSignUped(id);
		}
	}
}
