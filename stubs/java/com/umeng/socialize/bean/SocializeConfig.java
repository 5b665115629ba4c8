/*
 * Stand-in for Umeng share's configuration (com.umeng.socialize.bean.SocializeConfig), reached by
 * UMSocialService.getConfig(): MainActivity asks it for the sign-in handler of a request code, and
 * share.ShareUtils.init sets the platforms of the share board.
 */
package com.umeng.socialize.bean;

import com.umeng.socialize.sso.UMSsoHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SocializeConfig {

	private final List<SHARE_MEDIA> platforms = new ArrayList<SHARE_MEDIA>();

	/** The platforms the share board offers, in this order. */
	public void setPlatforms(SHARE_MEDIA... platforms) {
		this.platforms.clear();
		this.platforms.addAll(Arrays.asList(platforms));
	}

	public List<SHARE_MEDIA> getPlatforms() {
		return new ArrayList<SHARE_MEDIA>(platforms);
	}

	/**
	 * The handler that takes a platform client's sign-in result. No platform client exists here,
	 * so there is none for any request code.
	 */
	public UMSsoHandler getSsoHandler(int requestCode) {
		return null;
	}
}
