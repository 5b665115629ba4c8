/*
 * One static list of login listeners serves two events: notifyLogin calls onLogin and notifyLogout
 * calls onLogout on each listener, so every listener must handle both.
 */
package cn.fenterel.banquet.observers;

import java.util.ArrayList;
import java.util.List;

/**
 * 登录、退出登录的通知
 */
public class LoginObserver {

	public interface OnLoginListener {
		void onLogin();
		void onLogout();
	}

	private static final List<OnLoginListener> mListeners = new ArrayList<OnLoginListener>();

	public static void addListener(OnLoginListener listener) {
		if (!mListeners.contains(listener)) {
			mListeners.add(listener);
		}
	}

	public static void removeListener(OnLoginListener listener) {
		mListeners.remove(listener);
	}

	public static void notifyLogin() {
		// 复制一份再通知，回调里可以注销自己
		for (OnLoginListener listener : new ArrayList<OnLoginListener>(mListeners)) {
			listener.onLogin();
		}
	}

	/**
	 * Uses the same list as notifyLogin; there is no separate registration for logout.
	 */
	public static void notifyLogout() {
		// 复制一份再通知，回调里可以注销自己
		for (OnLoginListener listener : new ArrayList<OnLoginListener>(mListeners)) {
			listener.onLogout();
		}
	}
}
