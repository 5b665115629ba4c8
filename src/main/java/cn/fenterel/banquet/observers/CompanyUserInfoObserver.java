/*
 * Same registry pattern as the other observers: a static list holding each listener once.
 * notifySubmit calls onSubmitSuccess on every listener synchronously, in registration order, with
 * no arguments, and listeners not removed stay referenced for the life of the process.
 */
package cn.fenterel.banquet.observers;

import java.util.ArrayList;
import java.util.List;

/**
 * 企业账户信息改变（审批提交成功）的通知
 */
public class CompanyUserInfoObserver {

	public interface OnCompanyUserInfoChangedListener {
		void onSubmitSuccess();
	}

	private static final List<OnCompanyUserInfoChangedListener> mListeners = new ArrayList<OnCompanyUserInfoChangedListener>();

	public static void addListener(OnCompanyUserInfoChangedListener listener) {
		if (!mListeners.contains(listener)) {
			mListeners.add(listener);
		}
	}

	public static void removeListener(OnCompanyUserInfoChangedListener listener) {
		mListeners.remove(listener);
	}

	public static void notifySubmit() {
		// 复制一份再通知，回调里可以注销自己
		for (OnCompanyUserInfoChangedListener listener : new ArrayList<OnCompanyUserInfoChangedListener>(mListeners)) {
			listener.onSubmitSuccess();
		}
	}
}
