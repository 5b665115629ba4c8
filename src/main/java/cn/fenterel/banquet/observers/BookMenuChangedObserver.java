/*
 * Keeps listeners in a static list without duplicates. notifyBookChanged passes the new total to
 * each one on the calling thread in registration order, and a listener stays registered, and
 * referenced, until removeListener is called.
 */
package cn.fenterel.banquet.observers;

import java.util.ArrayList;
import java.util.List;

/**
 * 预订菜单改变的通知
 */
public class BookMenuChangedObserver {

	public interface onBookChangedListener {
		void onBookChanged(float total);
	}

	private static final List<onBookChangedListener> mListeners = new ArrayList<onBookChangedListener>();

	public static void addListener(onBookChangedListener listener) {
		if (!mListeners.contains(listener)) {
			mListeners.add(listener);
		}
	}

	public static void removeListener(onBookChangedListener listener) {
		mListeners.remove(listener);
	}

	public static void notifyBookChanged(float total) {
		// 复制一份再通知，回调里可以注销自己
		for (onBookChangedListener listener : new ArrayList<onBookChangedListener>(mListeners)) {
			listener.onBookChanged(total);
		}
	}
}
