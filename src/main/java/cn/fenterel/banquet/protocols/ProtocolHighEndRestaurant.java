/*
 * Requests a page of high-end restaurants with a GET to /recommend/upscaleShop, sending page and
 * page_num. fetch sets the callback and then calls post with both values in getKeys order.
 * parseResponse maps the whole reply into ResponseFeatureRestaurant on code 200 and otherwise
 * reports the server's msg.
 */
package cn.fenterel.banquet.protocols;

import android.content.Context;

import cn.fenterel.banquet.beans.ResponseFeatureRestaurant;
import cn.fenterel.banquet.http.KeyValuePair;
import cn.fenterel.banquet.log.LogUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * 高端商家
 */
public class ProtocolHighEndRestaurant extends SYTBaseProtocol {

	private static final String LOG_TAG = "ProtocolHighEndRestaurant";

	public ProtocolHighEndRestaurant(Context context) {
		super(context);
	}

	@Override
	public String[] getKeys() {
		return new String[]{"page","page_num"};
	}

	@Override
	String getUrlDetail() {
		return "/recommend/upscaleShop";
	}

	@Override
	KeyValuePair<Integer, ?> parseResponse(KeyValuePair<Integer, String> response) {
		// The tag is the runtime class's simple name, which for an instance of this class is the
		// same text as LOG_TAG.
		LogUtils.d(getClass().getSimpleName(), response.getValue());
		JSONObject jsonObject = JSON.parseObject(response.getValue());
		if (jsonObject.getInteger("code")==200) {
			ResponseFeatureRestaurant featureRestaurant = JSON.parseObject(jsonObject.toJSONString(),
					ResponseFeatureRestaurant.class);
			callback.onRequestSuccess(featureRestaurant, "");
		}else {
			callback.onRequestError(String.valueOf(response.getKey()), jsonObject.getString("msg"));
		}
		return null;
	}

	@Override
	String getMethod() {
		return "GET";
	}

	
	/**
	 * page arrives as text while page_num is an int; both go to post unchanged.
	 */
	public void fetch(String page,int page_num,RequestCallBack<ResponseFeatureRestaurant> callback) {
		setCallback(callback);
		post(page,page_num);
	}
}
