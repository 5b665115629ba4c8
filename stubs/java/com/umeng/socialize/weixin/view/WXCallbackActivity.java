/*
 * Stand-in for Umeng share's WeChat callback page (com.umeng.socialize.weixin.view.WXCallbackActivity),
 * which wxapi.WXEntryActivity extends. WeChat starts it with the result of a share; WeChat does not
 * exist here, so whoever starts it gets no result handled and the page closes at once.
 */
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		finish();
	}
}
