/*
 * Stand-in for the Baidu push service's PushManager (com.baidu.android.pushservice.PushManager),
 * written from MainActivity's and UserInfoDetail's calls. No push service exists here: startWork
 * and stopWork record whether push is on, and the API key, and nothing is sent.
 * Bind results and messages reach the app only as broadcasts the host delivers to the app's
 * receiver (see com.baidu.frontia.api.FrontiaPushMessageReceiver for their format).
 */
package com.baidu.android.pushservice;

import android.content.Context;

public class PushManager {

	private static boolean sWorking;
	private static String sApiKey;

	private PushManager() {
	}

	/** Turns push on for the app with the API key (loginType 0: API key). */
	public static void startWork(Context context, int loginType, String apiKey) {
		sWorking = true;
		sApiKey = apiKey;
	}

	/** Turns push off. */
	public static void stopWork(Context context) {
		sWorking = false;
	}

	/** For the host: whether push is on (startWork called last). */
	public static boolean isPushEnabled(Context context) {
		return sWorking;
	}

	/** For the host: the API key of the last startWork. */
	public static String getApiKey() {
		return sApiKey;
	}
}
