/*
 * Stand-in for Umeng share's platforms (com.umeng.socialize.bean.SHARE_MEDIA), written from the
 * platforms the app shares to (FragmentInviteFriends, FragmentPaySuccess and the other share
 * screens).
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
	WEIXIN, WEIXIN_CIRCLE, QQ, QZONE, SINA, SMS, EMAIL
}
