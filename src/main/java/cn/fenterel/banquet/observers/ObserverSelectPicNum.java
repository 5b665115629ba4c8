/*
 * Passes a selected-picture count to each listener in one static list. The broadcast method is
 * named selectNumber rather than notify.
 */
package cn.fenterel.banquet.observers;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择图片数量改变的通知
 */
public class ObserverSelectPicNum {

	public interface OnSelectPicNumListener {
		void onSelectNumber(int number);
	}

	private static final List<OnSelectPicNumListener> mListeners = new ArrayList<OnSelectPicNumListener>();

	public static void addListener(OnSelectPicNumListener listener) {
		// An equal listener is stored only once, so it hears each count once.
		if (!mListeners.contains(listener)) {
			mListeners.add(listener);
		}
	}

	public static void removeListener(OnSelectPicNumListener listener) {
		mListeners.remove(listener);
	}

	public static void selectNumber(int number) {
		// 复制一份再通知，回调里可以注销自己
		for (OnSelectPicNumListener listener : new ArrayList<OnSelectPicNumListener>(mListeners)) {
			listener.onSelectNumber(number);
		}
	}
}
