/*
 * One static list of listeners receives two user profile events. notifyAvatarChanged sends the new
 * avatar Bitmap with its file path, and notifyNickNameChanged sends the new nickname. Each event
 * reaches every listener in registration order, so implementers must handle both methods.
 */
package cn.fenterel.banquet.observers;

import android.graphics.Bitmap;
import java.util.ArrayList;
import java.util.List;

/**
 * 用户头像、昵称改变的通知
 */
public class ObserverUserInfoChanged {

	public interface OnUserInfoChangedListener {
		void onAvatarChanged(Bitmap avatar, String filePath);
		void onNicknameChanged(String nickname);
	}

	private static final List<OnUserInfoChangedListener> mListeners = new ArrayList<OnUserInfoChangedListener>();

	public static void addListener(OnUserInfoChangedListener listener) {
		if (!mListeners.contains(listener)) {
			mListeners.add(listener);
		}
	}

	public static void removeListener(OnUserInfoChangedListener listener) {
		mListeners.remove(listener);
	}

	public static void notifyAvatarChanged(Bitmap avatar, String filePath) {
		// 复制一份再通知，回调里可以注销自己
		for (OnUserInfoChangedListener listener : new ArrayList<OnUserInfoChangedListener>(mListeners)) {
			listener.onAvatarChanged(avatar, filePath);
		}
	}

	public static void notifyNickNameChanged(String nickname) {
		// 复制一份再通知，回调里可以注销自己
		for (OnUserInfoChangedListener listener : new ArrayList<OnUserInfoChangedListener>(mListeners)) {
			// Only onNicknameChanged runs here; the avatar callback is left to the other notify.
			listener.onNicknameChanged(nickname);
		}
	}
}
