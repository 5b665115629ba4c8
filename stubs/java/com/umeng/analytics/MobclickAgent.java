/*
 * Stand-in for Umeng analytics (com.umeng.analytics.MobclickAgent), written from the calls in
 * MainActivity, BaseFragment and the screens that log events. No analytics service exists here;
 * nothing is recorded or sent.
 */
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

	private MobclickAgent() {
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void onPageStart(String pageName) {
	}

	public static void onPageEnd(String pageName) {
	}

	public static void onEvent(Context context, String eventId) {
	}
}
