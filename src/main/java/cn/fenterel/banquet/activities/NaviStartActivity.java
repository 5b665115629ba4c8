/*
 * Sends the caller's destination coordinates to AMap for driving navigation. It builds an app URI
 * aimed at the AMap package, falls back to the AMap web navigation page when no activity can
 * handle that intent, starts whichever was chosen, and finishes at once so this page never stays
 * on screen.
 */
package cn.fenterel.banquet.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import cn.fenterel.banquet.R;

/**
 * 高德导航中转页（地图页导航选择里的"高德导航"）：按调用者给的终点坐标（"latitude"、"longitude"）交给高德地图导航。
 * 装了高德地图客户端时交给它，否则打开高德的网页导航，然后关闭本页。
 */
public class NaviStartActivity extends BaseActivity {

	private static final String LOG_TAG = "NaviStartActivity";

	/** 高德地图客户端的包名 */
	private static final String AMAP_PACKAGE = "com.autonavi.minimap";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// A missing extra defaults to 0, which still produces a URI pointing at 0,0 instead of
		// failing.
		double latitude = getIntent().getDoubleExtra("latitude", 0);
		double longitude = getIntent().getDoubleExtra("longitude", 0);

		// 高德客户端的导航地址：dev=0 坐标不再偏移，style=2 驾车
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("androidamap://navi?sourceApplication="
				+ Uri.encode(getString(R.string.app_name)) + "&lat=" + latitude + "&lon=" + longitude
				+ "&dev=0&style=2"));
		// Limiting the intent to this package means resolveActivity below finds an activity only
		// when that client is installed.
		intent.setPackage(AMAP_PACKAGE);
		// The web fallback puts longitude before latitude, the reverse of the app URI.
		if (intent.resolveActivity(getPackageManager()) == null) {
			// 没装客户端：高德网页导航，终点按"经度,纬度"
			intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://uri.amap.com/navigation?to=" + longitude
					+ "," + latitude + "&mode=car&src=" + getPackageName()));
		}
		startActivity(intent);
		finish();
	}
}
