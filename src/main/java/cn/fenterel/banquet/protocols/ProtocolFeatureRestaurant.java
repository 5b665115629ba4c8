/*
 * Fetches one page of featured restaurants. fetch sets the callback and posts page and page_num.
 * parseResponse maps the whole body into ResponseFeatureRestaurant on code 200, or passes the
 * server's "msg" to onRequestError.
 */
package cn.fenterel.banquet.protocols;

import android.content.Context;

import cn.fenterel.banquet.beans.ResponseFeatureRestaurant;
import cn.fenterel.banquet.http.KeyValuePair;
import cn.fenterel.banquet.log.LogUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

public class ProtocolFeatureRestaurant extends SYTBaseProtocol {

	public ProtocolFeatureRestaurant(Context context) {
		super(context);
	}
	private static final String LOG_TAG = "ProtocolFeatureRestaurant";

	@Override
	public String[] getKeys() {
		// The order matches post(page, page_num) in fetch.
		return new String[] {"page", "page_num"};
	}

	@Override
	String getUrlDetail() {
		return "/recommend/featureShop";
	}


	@Override
	KeyValuePair<Integer, ?> parseResponse(KeyValuePair<Integer, String> response) {
		// Logs under the runtime class's simple name rather than LOG_TAG.
		LogUtils.d(this.getClass().getSimpleName(), response.getValue());
		JSONObject result = JSON.parseObject(response.getValue());
		// On failure the "msg" field, not the raw body, is reported.
		if (result.getInteger("code") == 200) {
			ResponseFeatureRestaurant model = JSON.parseObject(result.toJSONString(),
					ResponseFeatureRestaurant.class);
			callback.onRequestSuccess(model, "");
		}
		else
		callback.onRequestError(String.valueOf(response.getKey()), result.getString("msg"));
		return null;
	
	}

	@Override
	String getMethod() {
		return "GET";
	}
	

	public void fetch(String page,int page_num, RequestCallBack<ResponseFeatureRestaurant> callback){
		// The callback is stored before post because parseResponse reads the callback field.
		this.setCallback(callback);
		post(page,page_num);
	}

}
