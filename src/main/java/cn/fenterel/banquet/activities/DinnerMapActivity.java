/*
 * Shows one restaurant on a Baidu map and offers navigation to it. onCreate runs prepare first,
 * which reads the coordinates, name and address from the Intent and wires the back and navigate
 * buttons. It then runs initOverLay, which adds a marker and centres the map at zoom 19, and
 * initPop, which adds a hidden popup to the map; both depend on the map and coordinates that
 * prepare sets. The navigate button opens a two-choice dialog that either starts NaviStartActivity
 * or launches Baidu navigation, in the app if it is installed or on the web otherwise. The MapView
 * receives the pause, resume and destroy callbacks.
 */
package cn.fenterel.banquet.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.fenterel.banquet.MainApplication;
import cn.fenterel.banquet.R;
import cn.fenterel.banquet.annotations.SView;
import cn.fenterel.banquet.utils.CommonHelper;
import cn.fenterel.banquet.views.MyLoading;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.navi.BaiduMapNavigation;
import com.baidu.mapapi.navi.NaviPara;

public class DinnerMapActivity extends BaseActivity{
	private static final String LOG_TAG = "DinnerMapActivity";
	/**
	 * BaseActivity fills this field from the annotation during setContentView, which is why
	 * prepare can call getMap on it right afterwards.
	 */
	@SView(id = R.id.map)
	MapView mMapView = null;

	private BaiduMap mBaiduMap;

	private View nav;

	private View back;
	Marker currentMarker;
	private TextView title, tv_shop_name,tv_address;
	AlertDialog dialog;
	private View pop;

	/**
	 * The navigation target name and coordinates are copied from the shop's values in prepare and
	 * used by both dialog choices.
	 */
	private String endName;

	private LatLng center;

	private double navLat;

	private double navLng;
	
	private String shopName;

	private String shopAddress;
	
	private double latitude;
	private double longitude;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dinner_map);
		prepare();
		initOverLay();
		initPop();
	}
	private void initPop() {
		// After this runs, tv_address points at the popup's text view, not the screen label that
		// prepare filled.
		pop = View.inflate(getApplicationContext(), R.layout.map_pop, null);
		tv_address = (TextView) pop.findViewById(R.id.tv_address);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		mMapView.addView(pop, params);
		pop.setVisibility(View.INVISIBLE);
	}

	private void prepare() {
		
		mBaiduMap = mMapView.getMap();
		// Falls back to fixed coordinates when the Intent carries none.
		latitude = getIntent().getDoubleExtra("latitude",
				31.23103523);
		longitude = getIntent().getDoubleExtra("longitude", 121.48394012);
		shopName = getIntent().getStringExtra("shopName");
		shopAddress = getIntent().getStringExtra("shopAddress");
		back = findViewById(R.id.btn_left_arrow);
		title = (TextView) findViewById(R.id.tv_title);
		nav = findViewById(R.id.btn_nav_bottom);
		tv_shop_name = (TextView) findViewById(R.id.tv_shop_name);
		// Concatenating with "" turns a missing name into the text "null" instead of passing null
		// to setText.
		tv_shop_name.setText(""+shopName);
		tv_address = (TextView) findViewById(R.id.tv_address);
		tv_address.setText(""+shopAddress);
		// 导航终点为当前餐厅
		endName = shopName;
		navLat = latitude;
		navLng = longitude;

		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				finish();
			}
		});
		title.setText("地图模式");

		nav.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				showDialog();
			}
		});
	}

	private void showDialog() {

		CommonHelper.createChooseDialog(this, "导航平台选择", "百度导航", "高德导航",
				new CommonHelper.TwoChooseDialogListenner() {

					@Override
					public void onRight() {

						// This branch passes only the target coordinates to NaviStartActivity, as
						// "latitude" and "longitude" extras.
						Intent intent = new Intent(
								DinnerMapActivity.this,
								NaviStartActivity.class);
						intent.putExtra("latitude", navLat);
						intent.putExtra("longitude", navLng);
						startActivity(intent);
					}

					@Override
					public void onLeft() {
						
						NaviPara nave = new NaviPara();
						
						// The start name and point are filled only when the shared location helper
						// already holds a location; otherwise they stay unset on NaviPara.
						if(MainApplication.getLoctionHelper().mLocation != null){
							nave.startName = MainApplication.getLoctionHelper().mLocation.getAddrStr();
							nave.startPoint = new LatLng(MainApplication.getLoctionHelper().mLocation.getLatitude(),
									MainApplication.getLoctionHelper().mLocation.getLongitude());
						}
						nave.endName = endName;
						nave.endPoint = new LatLng(Double.valueOf(navLat),
								Double.valueOf(navLng));


						// Opens navigation in the installed Baidu map app when the package lookup
						// succeeds, and in the web version otherwise.
						if(judgedBaiduExists(DinnerMapActivity.this)){

							BaiduMapNavigation.openBaiduMapNavi(nave,DinnerMapActivity.this);
						}else{
							BaiduMapNavigation.openWebBaiduMapNavi(nave,DinnerMapActivity.this);
						}
					}

				}, true);
	}

	private void initOverLay() {

		mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {

			@Override
			public boolean onMarkerClick(Marker marker) {

				// Returning false leaves the marker tap unconsumed by this listener.
				return false;
			}
		});

		center = new LatLng(latitude, longitude);
		BitmapDescriptor bitmap = BitmapDescriptorFactory
				.fromResource(R.drawable.icon_marka);
		OverlayOptions option = new MarkerOptions().position(center)
				.icon(bitmap).title("餐厅");

		mBaiduMap.addOverlay(option);

		MapStatusUpdate status = MapStatusUpdateFactory.newLatLngZoom(center,
				19);
		
		mBaiduMap.setMapStatus(status);
	}

	@Override
	protected void onDestroy() {
		// The MapView is destroyed before super.onDestroy, in the same way that onPause and
		// onResume forward to the map first.
		mMapView.onDestroy();
		MyLoading.clearDialog();
		super.onDestroy();
	}

	@Override
	protected void onPause() {

		mMapView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {

		mMapView.onResume();
		super.onResume();
	}
	/**
	 * 判断是否安装了百度地图客户端
	 * @param context
	 * @return true：存在      false：不存在
	 */
	public static boolean judgedBaiduExists(Context context) {
		ApplicationInfo packageInfo = null;
		try {
			// NameNotFoundException means the package is absent; the exception is printed and
			// packageInfo stays null, so the method returns false.
			packageInfo = context.getPackageManager().getApplicationInfo("com.baidu.BaiduMap", 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		if (packageInfo == null) {
			return false;
		} else {
			return true;
		}
	}
}
