/*
 * Wraps the Umeng controller held in MainActivity.mController. Each share loads title, content,
 * link and image into it through setContent. It then either opens the share board or posts
 * straight to one platform, on the activity from Preferences.getMainActivityInstance.
 */
package cn.fenterel.banquet.share;

import android.text.TextUtils;

import cn.fenterel.banquet.MainActivity;
import cn.fenterel.banquet.utils.Preferences;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;

/**
 * 友盟分享的封装，所有分享都通过 MainActivity.mController 在主界面上进行。
 * 图片优先用 imageUrl，imageUrl 为空时用资源 imageRes（0 表示没有图片）。
 */
public class ShareUtils {

	/**
	 * The controller is read fresh on each call, so MainActivity.mController must be set first.
	 */
	private static UMSocialService getController() {
		return MainActivity.mController;
	}

	/**
	 * 分享面板上的平台（与邀请好友页提供的渠道相同）
	 */
	public static void init() {
		getController().getConfig().setPlatforms(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ,
				SHARE_MEDIA.QZONE, SHARE_MEDIA.SINA, SHARE_MEDIA.SMS, SHARE_MEDIA.EMAIL);
	}

	/**
	 * 打开分享面板，由用户选择平台
	 */
	public static void share(String title, String content, String url, String imageUrl, int imageRes) {
		setContent(title, content, url, imageUrl, imageRes);
		getController().openShare(Preferences.getMainActivityInstance());
	}

	/**
	 * 直接分享到指定平台
	 */
	public static void customShare(SHARE_MEDIA platform, String title, String content, String url, String imageUrl,
			int imageRes) {
		customShareWithListener(platform, title, content, url, imageUrl, imageRes, null);
	}

	/**
	 * 直接分享到指定平台，结果通过 listener 返回（onComplete 的 eCode 为 200 表示成功）
	 */
	public static void customShareWithListener(SHARE_MEDIA platform, String title, String content, String url,
			String imageUrl, int imageRes, SocializeListeners.SnsPostListener listener) {
		setContent(title, content, url, imageUrl, imageRes);
		// The caller fixes the platform, so the share board is skipped.
		getController().directShare(Preferences.getMainActivityInstance(), platform, listener);
	}

	/**
	 * 关闭分享面板（离开页面时调用）
	 */
	public static void closeShare() {
		getController().dismissShareBoard();
	}

	private static void setContent(String title, String content, String url, String imageUrl, int imageRes) {
		// Only one image source is passed. A non-empty imageUrl is sent with resource 0; otherwise
		// imageUrl goes as null and imageRes is used. So a null imageUrl with imageRes 0 gives no
		// image.
		if (TextUtils.isEmpty(imageUrl)) {
			getController().setShareContent(title, content, url, null, imageRes);
		} else {
			getController().setShareContent(title, content, url, imageUrl, 0);
		}
	}
}
