/*
 * Stand-in for Baidu navigation (com.baidu.mapapi.navi.BaiduMapNavigation), written from
 * MapActivity and DinnerMapActivity. Navigation is done by another app (Baidu Map) or a web
 * page, neither of which exists here, so a request is only recorded: the host reads it back with
 * getLastPara() and isLastWeb().
 */
package com.baidu.mapapi.navi;

import android.content.Context;

public class BaiduMapNavigation {

	private static NaviPara sLastPara;
	private static boolean sLastWeb;

	private BaiduMapNavigation() {
	}

	/**
	 * Navigation in the installed Baidu Map app.
	 */
	public static void openBaiduMapNavi(NaviPara para, Context context) {
		sLastPara = para;
		sLastWeb = false;
	}

	/**
	 * Navigation on Baidu's web page, for when the app is not installed.
	 */
	public static void openWebBaiduMapNavi(NaviPara para, Context context) {
		sLastPara = para;
		sLastWeb = true;
	}

	/** For the host: the last navigation asked for, or null. */
	public static NaviPara getLastPara() {
		return sLastPara;
	}

	/** For the host: whether the last navigation asked for the web page. */
	public static boolean isLastWeb() {
		return sLastWeb;
	}
}
