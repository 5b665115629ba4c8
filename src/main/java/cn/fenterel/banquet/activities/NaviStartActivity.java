package cn.fenterel.banquet.activities;

import android.os.Bundle;

import cn.fenterel.banquet.MainApplication;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.navi.BaiduMapNavigation;
import com.baidu.mapapi.navi.NaviPara;

/**
 * 导航中转页：按调用者给的终点坐标（"latitude"、"longitude"）发起导航，起点为当前定位。
 * 装了百度地图时交给它导航，否则打开网页导航，然后关闭本页。
 */
public class NaviStartActivity extends BaseActivity {

	private static final String LOG_TAG = "NaviStartActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		double latitude = getIntent().getDoubleExtra("latitude", 0);
		double longitude = getIntent().getDoubleExtra("longitude", 0);

		NaviPara para = new NaviPara();
		// 没有定位结果时只带终点
		if (MainApplication.getLoctionHelper().mLocation != null) {
			para.startName = MainApplication.getLoctionHelper().mLocation.getAddrStr();
			para.startPoint = new LatLng(MainApplication.getLoctionHelper().mLocation.getLatitude(),
					MainApplication.getLoctionHelper().mLocation.getLongitude());
		}
		para.endName = "终点";
		para.endPoint = new LatLng(latitude, longitude);

		if (MapActivity.judgedBaiduExists(this)) {
			BaiduMapNavigation.openBaiduMapNavi(para, this);
		} else {
			BaiduMapNavigation.openWebBaiduMapNavi(para, this);
		}
		finish();
	}
}
