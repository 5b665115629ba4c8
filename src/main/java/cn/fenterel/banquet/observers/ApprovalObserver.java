/*
 * Static listener registry. addListener skips a listener already present by equals, and
 * removeListener drops one. notifySubmit calls every listener synchronously on the caller's
 * thread, in the order added, with the submitted id, and listeners stay referenced until removed.
 */
package cn.fenterel.banquet.observers;

import java.util.ArrayList;
import java.util.List;

/**
 * 审批提交后通知待审批列表移除该条
 */
public class ApprovalObserver {

	public interface OnApprovalChangedListener {
		void onSubmit(String id);
	}

	private static final List<OnApprovalChangedListener> mListeners = new ArrayList<OnApprovalChangedListener>();

	public static void addListener(OnApprovalChangedListener listener) {
		if (!mListeners.contains(listener)) {
			mListeners.add(listener);
		}
	}

	public static void removeListener(OnApprovalChangedListener listener) {
		mListeners.remove(listener);
	}

	public static void notifySubmit(String id) {
		// 复制一份再通知，回调里可以注销自己
		for (OnApprovalChangedListener listener : new ArrayList<OnApprovalChangedListener>(mListeners)) {
			listener.onSubmit(id);
		}
	}
}
