/*
 * Keeps one static list of coupon listeners. notifyChanged passes its value, which is a change
 * rather than a total, to each listener in registration order. A listener stays held until
 * removeListener is called.
 */
package cn.fenterel.banquet.observers;

import java.util.ArrayList;
import java.util.List;

/**
 * 优惠券数量改变的通知（传增量）
 */
public class CouponObserver {

	public interface OnCouponChangedListener {
		void onChanged(int num);
	}

	private static final List<OnCouponChangedListener> mListeners = new ArrayList<OnCouponChangedListener>();

	public static void addListener(OnCouponChangedListener listener) {
		// The contains check stops an equal listener from being added a second time.
		if (!mListeners.contains(listener)) {
			mListeners.add(listener);
		}
	}

	public static void removeListener(OnCouponChangedListener listener) {
		mListeners.remove(listener);
	}

	public static void notifyChanged(int num) {
		// 复制一份再通知，回调里可以注销自己
		for (OnCouponChangedListener listener : new ArrayList<OnCouponChangedListener>(mListeners)) {
			listener.onChanged(num);
		}
	}
}
