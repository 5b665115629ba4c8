/*
 * Stand-in for Umeng share's service (com.umeng.socialize.controller.UMSocialService), written
 * from MainActivity (getConfig) and share.ShareUtils, the app's only sharer.
 *
 * No share platform or client exists here, so no share is ever completed:
 * - openShare opens the share board (recorded: isShareBoardOpen) and nothing is posted;
 * - directShare to a platform calls the listener's onStart, then posts to the main looper
 *   onComplete(platform, CODE_NOT_COMPLETED, entity).
 * The last share content and platform are kept for the host.
 */
package com.umeng.socialize.controller;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

public class UMSocialService {

	/** The code onComplete reports: the share was not completed (200 would mean posted). */
	public static final int CODE_NOT_COMPLETED = -1;

	private final SocializeConfig config = new SocializeConfig();
	private final SocializeEntity entity = new SocializeEntity();
	private final Handler handler = new Handler(Looper.getMainLooper());

	private String shareTitle;
	private String shareText;
	private String targetUrl;
	private String imageUrl;
	private int imageResId;
	private SHARE_MEDIA lastPlatform;
	private boolean shareBoardOpen;

	UMSocialService() {
	}

	public SocializeConfig getConfig() {
		return config;
	}

	/**
	 * What the next share posts: a title, a text, the page it links to, and its picture, given by
	 * URL or, when the URL is empty, by drawable resource.
	 */
	public void setShareContent(String title, String text, String targetUrl, String imageUrl, int imageResId) {
		this.shareTitle = title;
		this.shareText = text;
		this.targetUrl = targetUrl;
		this.imageUrl = imageUrl;
		this.imageResId = imageResId;
	}

	/** Opens the share board over the activity; the user would pick a platform there. */
	public void openShare(Activity activity) {
		shareBoardOpen = true;
	}

	/** Closes the share board if it is open. */
	public void dismissShareBoard() {
		shareBoardOpen = false;
	}

	/** Shares the content to one platform; the listener may be null. */
	public void directShare(Activity activity, final SHARE_MEDIA platform,
			final SocializeListeners.SnsPostListener listener) {
		lastPlatform = platform;
		if (listener == null) {
			return;
		}
		listener.onStart();
		handler.post(new Runnable() {
			@Override
			public void run() {
				listener.onComplete(platform, CODE_NOT_COMPLETED, entity);
			}
		});
	}

	// ---- for the host ----

	public boolean isShareBoardOpen() {
		return shareBoardOpen;
	}

	/** The platform of the last directShare, or null. */
	public SHARE_MEDIA getLastPlatform() {
		return lastPlatform;
	}

	public String getShareTitle() {
		return shareTitle;
	}

	public String getShareText() {
		return shareText;
	}

	public String getTargetUrl() {
		return targetUrl;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public int getImageResId() {
		return imageResId;
	}
}
