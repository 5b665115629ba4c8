/*
 * Tells every registered listener that a location result has arrived. The callback carries no
 * data, only the fact that the result arrived.
 */
package cn.fenterel.banquet.observers;

import java.util.ArrayList;
import java.util.List;

/**
 * 定位结果到达的通知
 */
public class LocationObserver {

	public interface OnLocationListener {
		void onLocationGet();
	}

	private static final List<OnLocationListener> mListeners = new ArrayList<OnLocationListener>();

	public static void addListener(OnLocationListener listener) {
		if (!mListeners.contains(listener)) {
			mListeners.add(listener);
		}
	}

	public static void removeListener(OnLocationListener listener) {
		mListeners.remove(listener);
	}

	public static void notifyLocationGet() {
		// 复制一份再通知，回调里可以注销自己
		for (OnLocationListener listener : new ArrayList<OnLocationListener>(mListeners)) {
			// Each listener is called once per notify, in registration order.
			listener.onLocationGet();
		}
	}
}
