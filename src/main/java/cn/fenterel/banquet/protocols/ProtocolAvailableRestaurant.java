/*
 * Lists the restaurants where a given coupon can be used, with GET on /userCoupon/shopList/ plus
 * the coupon id. fetch records the coupon id for getUrlDetail and registers the callback. It then
 * sends the device's current latitude and longitude from the application's location helper,
 * together with the page number. On a 200 code the whole reply is bound to
 * ResponseAvailableRestaurant; otherwise the response key and the raw body go to onRequestError.
 */
package cn.fenterel.banquet.protocols;

import android.content.Context;

import cn.fenterel.banquet.MainApplication;
import cn.fenterel.banquet.beans.ResponseAvailableRestaurant;
import cn.fenterel.banquet.http.KeyValuePair;
import cn.fenterel.banquet.log.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * Get list of restaurants available
 */
public class ProtocolAvailableRestaurant extends SYTBaseProtocol {

	/**
	 * Coupon ID
	 */
	private String coupon_id;

	public ProtocolAvailableRestaurant(Context context) {
		super(context);
	}

	@Override
	public String[] getKeys() {
		return new String[] { "latitude", "longitude", "page" };
	}

	@Override
	String getUrlDetail() {
		return "/userCoupon/shopList/" + coupon_id;
	}

	@Override
	KeyValuePair<Integer, ?> parseResponse(
			KeyValuePair<Integer, String> response) {
		Log.d(getClass().getSimpleName(), response.getValue());
		JSONObject jsonobject = JSON.parseObject(response.getValue());
		int code = jsonobject.getInteger("code");
		if (code == 200) {
			ResponseAvailableRestaurant aRestaurant = JSON.parseObject(
					jsonobject.toJSONString(),
					ResponseAvailableRestaurant.class);
			callback.onRequestSuccess(aRestaurant, "");
		} else {
			callback.onRequestError(String.valueOf(response.getKey()),
					response.getValue());
		}
		return null;
	}

	@Override
	String getMethod() {
		return "GET";
	}

	public void fetch(String coupon_id, int page,
			RequestCallBack<ResponseAvailableRestaurant> callback) {
		// This must be set before post, since the path is built from it.
		this.coupon_id = coupon_id;
		// The callback is registered before post so that parseResponse has a callback to report
		// to.
		setCallback(callback);
		// The location is read at call time rather than passed in by the caller, and the three
		// values follow the key order of latitude, longitude and page.
		post(MainApplication.getLoctionHelper().getLatitude(),
				MainApplication.getLoctionHelper().getLongitude(), page);
	}

}
