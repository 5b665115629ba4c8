/*
 * Wraps a Baidu LocationClient whose listener feeds onLocation; init must run before the client is
 * started. onLocation keeps the last GPS fix and its city, notifies LocationObserver on every
 * result, then calls checkCityChanged. That method compares the city with the one saved in shared
 * preferences. When they differ and the city is in the fetched open-city list, it broadcasts once
 * per city.
 */
package cn.fenterel.banquet.location;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import cn.fenterel.banquet.beans.ResponseSelectCity;
import cn.fenterel.banquet.log.LogUtils;
import cn.fenterel.banquet.observers.LocationObserver;
import cn.fenterel.banquet.protocols.BaseProtocol;
import cn.fenterel.banquet.protocols.ProtocolSelectCity;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * 百度定位的封装，MainApplication 持有唯一实例。
 * MainActivity 在 onStart 调用 init，在 onResume/onPause 启动和停止 mLocationClient。
 * 每个定位结果都通知 LocationObserver；定位到的城市与已选城市不同且是已开通城市时，
 * 发送应用内广播 "location_changed"（extras "city_changed_key_name"、"city_changed_key_id"），
 * 由 ReceiverHelper 提示切换城市，同一城市只提示一次。
 */
public class LocationHelper {

	private static final String LOG_TAG = "LocationHelper";

	public static final String ACTION_LOCATION_CHANGED = "location_changed";
	public static final String KEY_CITY_NAME = "city_changed_key_name";
	public static final String KEY_CITY_ID = "city_changed_key_id";

	/**
	 * Null until the first init; public so callers can start and stop it.
	 */
	public LocationClient mLocationClient;
	/**
	 * 最近一次成功的定位，没有定位成功过时为 null
	 */
	public BDLocation mLocation;
	/**
	 * 定位到的城市：还没有定位结果时为 null，定位失败时为 ""
	 */
	private String mCityName;
	private Context mContext;
	/**
	 * 已经提示过切换的城市
	 */
	private String mPromptedCity;

	/**
	 * 第一次调用时创建定位客户端；以后每次只更新发送广播、请求城市列表所用的 context
	 */
	public void init(Context context) {
		mContext = context;
		if (mLocationClient != null) {
			return;
		}
		mLocationClient = new LocationClient(context.getApplicationContext());
		LocationClientOption option = new LocationClientOption();
		option.setIsNeedAddress(true); // 需要城市名
		mLocationClient.setLocOption(option);
		mLocationClient.registerLocationListener(new BDLocationListener() {

			@Override
			public void onReceiveLocation(BDLocation location) {
				onLocation(location);
			}
		});
	}

	private void onLocation(BDLocation location) {
		// Only a TypeGpsLocation result updates mLocation and the city, and a fix with no city
		// gives "". Other results keep the previous fix and city, and set the city to "" only
		// while no fix has ever been made.
		if (location.getLocType() == BDLocation.TypeGpsLocation) {
			mLocation = location;
			mCityName = location.getCity() == null ? "" : location.getCity();
		} else if (mLocation == null) {
			LogUtils.d(LOG_TAG, "location failed: " + location.getLocType());
			mCityName = "";
		}
		// Observers hear about every result, failed ones included, before the city check runs.
		LocationObserver.notifyLocationGet();
		checkCityChanged();
	}

	/**
	 * 定位城市与已选城市（"select_city_first" 的 "select_city_name"）不同时，在已开通城市中
	 * 查找它的 id，找到就发送切换城市的广播
	 */
	private void checkCityChanged() {
		final String city = mCityName;
		// Stops while the city is null or "" (no result yet or failed) and for a city already
		// broadcast.
		if (TextUtils.isEmpty(city) || city.equals(mPromptedCity)) {
			return;
		}
		// mContext is set by init, and onLocation only fires after init registers the listener.
		SharedPreferences sp = mContext.getSharedPreferences("select_city_first", Context.MODE_PRIVATE);
		String selected = sp.getString("select_city_name", "");
		// 还没有选过城市时由城市选择页处理
		if ("".equals(selected) || city.equals(selected)) {
			return;
		}
		// city and context are captured now, so a later init or fix does not change this request's
		// comparison or broadcast target.
		final Context context = mContext;
		new ProtocolSelectCity(context).fetch(new BaseProtocol.BaseRequestCallBack<ResponseSelectCity>() {

			@Override
			public void onRequestSuccess(ResponseSelectCity formData, String successMessage) {
				// Checked again on return because several requests for the same city can be in
				// flight; the first match to arrive wins.
				if (city.equals(mPromptedCity)) {
					return;
				}
				// Matching is by exact city name; with no match nothing is sent and mPromptedCity
				// stays unset, so the next fix of that city asks again.
				for (ResponseSelectCity.SelectCity openCity : formData.getData()) {
					if (city.equals(openCity.getCity_name())) {
						mPromptedCity = city;
						Intent intent = new Intent(ACTION_LOCATION_CHANGED);
						// setPackage limits delivery to receivers in this app.
						intent.setPackage(context.getPackageName());
						intent.putExtra(KEY_CITY_NAME, city);
						intent.putExtra(KEY_CITY_ID, openCity.getCity_id());
						context.sendBroadcast(intent);
						return;
					}
				}
			}
		});
	}

	/**
	 * 纬度，没有定位时为 ""
	 */
	public String getLatitude() {
		// Comes from the last GPS fix, which can be old, since non-GPS results never replace it.
		return mLocation == null ? "" : String.valueOf(mLocation.getLatitude());
	}

	/**
	 * 经度，没有定位时为 ""
	 */
	public String getLongitude() {
		return mLocation == null ? "" : String.valueOf(mLocation.getLongitude());
	}

	/**
	 * 定位到的城市名：还没有定位结果时为 null，定位失败时为 ""
	 */
	public String getCityName() {
		return mCityName;
	}
}
