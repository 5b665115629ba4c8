/*
 * notifyCollectChanged carries no data, so each listener must reload what it shows. Listeners live
 * in a static list, are added at most once, are called in order on the caller's thread and stay
 * until removed.
 */
package cn.fenterel.banquet.observers;

import java.util.ArrayList;
import java.util.List;

/**
 * 收藏（赞）改变的通知
 */
public class CollectChangedObserver {

	public interface OnCollectChangedListener {
		void onCollectChanged();
	}

	private static final List<OnCollectChangedListener> mListeners = new ArrayList<OnCollectChangedListener>();

	public static void addListener(OnCollectChangedListener listener) {
		if (!mListeners.contains(listener)) {
			mListeners.add(listener);
		}
	}

	public static void removeListener(OnCollectChangedListener listener) {
		mListeners.remove(listener);
	}

	public static void notifyCollectChanged() {
		// 复制一份再通知，回调里可以注销自己
		for (OnCollectChangedListener listener : new ArrayList<OnCollectChangedListener>(mListeners)) {
			listener.onCollectChanged();
		}
	}
}
