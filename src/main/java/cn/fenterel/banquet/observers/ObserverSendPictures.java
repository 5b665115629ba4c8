/*
 * Hands a captured picture onward, which the class note says goes to the comment page.
 * readySendPictures passes the Bitmap, path and UploadImage to each listener in registration
 * order.
 */
package cn.fenterel.banquet.observers;

import android.graphics.Bitmap;
import cn.fenterel.banquet.beans.UploadImage;
import java.util.ArrayList;
import java.util.List;

/**
 * 拍照上传完成后把图片交给评论页的通知
 */
public class ObserverSendPictures {

	public interface sendPicturesListener {
		void onSelectedPicture(Bitmap avatar, String imagePath, UploadImage img);
	}

	private static final List<sendPicturesListener> mListeners = new ArrayList<sendPicturesListener>();

	public static void addListener(sendPicturesListener listener) {
		if (!mListeners.contains(listener)) {
			mListeners.add(listener);
		}
	}

	public static void removeListener(sendPicturesListener listener) {
		mListeners.remove(listener);
	}

	public static void readySendPictures(Bitmap avatar, String imagePath, UploadImage img) {
		// 复制一份再通知，回调里可以注销自己
		for (sendPicturesListener listener : new ArrayList<sendPicturesListener>(mListeners)) {
			// Every listener receives the same Bitmap and UploadImage objects, so a change one
			// listener makes to them is seen by the next.
			listener.onSelectedPicture(avatar, imagePath, img);
		}
	}
}
