/*
 * Stand-in for Umeng share's listeners (com.umeng.socialize.controller.listener.SocializeListeners),
 * written from the SnsPostListener the pay-success and order screens pass to ShareUtils.
 */
package com.umeng.socialize.controller.listener;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;

public class SocializeListeners {

	private SocializeListeners() {
	}

	public interface SnsPostListener {
		/** The share starts. */
		void onStart();

		/** The share ended on the platform; eCode 200 means it was posted. */
		void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity);
	}
}
