/*
 * Stand-in for Umeng share's single-sign-on handler (com.umeng.socialize.sso.UMSsoHandler), which
 * MainActivity.onActivityResult hands the sign-in result to. No platform client exists here, so
 * the share service's config never has one (SocializeConfig.getSsoHandler returns null).
 */
package com.umeng.socialize.sso;

import android.content.Intent;

public abstract class UMSsoHandler {

	/** Takes the result of the platform client's sign-in activity. */
	public abstract void authorizeCallBack(int requestCode, int resultCode, Intent data);
}
