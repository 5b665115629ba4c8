/*
 * Sends the chosen dinner theme image, as one Bitmap plus its file path, to each listener in
 * registration order. The static list holds every listener until removeListener is called.
 */
package cn.fenterel.banquet.observers;

import android.graphics.Bitmap;
import java.util.ArrayList;
import java.util.List;

/**
 * 饭局主题图片选好后的通知
 */
public class DinnerImageObserver {

	public interface OnImageChangedListener {
		void onImageChanged(Bitmap avatar, String filePath);
	}

	private static final List<OnImageChangedListener> mListeners = new ArrayList<OnImageChangedListener>();

	public static void addListener(OnImageChangedListener listener) {
		if (!mListeners.contains(listener)) {
			mListeners.add(listener);
		}
	}

	public static void removeListener(OnImageChangedListener listener) {
		mListeners.remove(listener);
	}

	public static void notifyImageChanged(Bitmap avatar, String filePath) {
		// 复制一份再通知，回调里可以注销自己
		for (OnImageChangedListener listener : new ArrayList<OnImageChangedListener>(mListeners)) {
			// A listener added during this loop is first called on the next notify.
			listener.onImageChanged(avatar, filePath);
		}
	}
}
