/*
 * Lists restaurants for bill payment near a location the caller supplies, with GET on /order/shop,
 * and doCach returns false. fetch registers the callback and then posts latitude and longitude as
 * strings in key order. A 200 code binds the whole reply to ResponseBillsRestaurants; other codes
 * send the response key and the msg field to onRequestError. ProtocolBillsRestaurantsSearch gives
 * the same type for a name query.
 */
package cn.fenterel.banquet.protocols;

import android.content.Context;

import cn.fenterel.banquet.beans.ResponseBillsRestaurants;
import cn.fenterel.banquet.http.KeyValuePair;
import cn.fenterel.banquet.log.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * Unlike ProtocolAvailableRestaurant, the coordinates here come from the caller and not from the
 * location helper.
 */
public class ProtocolBillsRestaurants extends SYTBaseProtocol {

	public ProtocolBillsRestaurants(Context context) {
		super(context);
	}

	@Override
	public String[] getKeys() {
		return new String[] { "latitude", "longitude" };
	}
	

	@Override
	protected boolean doCach() {
		return false;
	}

	@Override
	KeyValuePair<Integer, ?> parseResponse(
			KeyValuePair<Integer, String> response) {
		Log.d("ProtocolBillsRestaurants",
				response.getValue());
		JSONObject jsonobject = JSON.parseObject(response.getValue());
		int code = jsonobject.getInteger("code");
		if (code == 200) {
			ResponseBillsRestaurants bills = new ResponseBillsRestaurants();
			bills = JSON.parseObject(jsonobject.toJSONString(),
					ResponseBillsRestaurants.class);
			callback.onRequestSuccess(bills, "");
		} else {
			callback.onRequestError(String.valueOf(response.getKey()),
					jsonobject.getString("msg"));
		}
		return null;
	}

	@Override
	String getMethod() {
		return "GET";
	}

	@Override
	String getUrlDetail() {
		return "/order/shop";
	}

	/***
	 * Restaurant list for bills, requested with the given location
	 * 
	 * @param latitude
	 * @param longitude
	 * @param callback
	 */
	public void fetch(String latitude, String longitude,
			RequestCallBack<ResponseBillsRestaurants> callback) {
		setCallback(callback);
		post(latitude, longitude);
	}
}
