/*
 * Fetches the package assistant status by GET from the fixed path /package/assistant with no
 * parameters, and maps the data member of the reply onto DishStatusInfo. fetch takes only a
 * callback and passes it to postWithCallback. parseResponse answers through it with the bean, or
 * with the server's msg and the response key.
 */
package cn.fenterel.banquet.protocols;

import android.content.Context;

import cn.fenterel.banquet.beans.DishStatusInfo;
import cn.fenterel.banquet.http.KeyValuePair;
import cn.fenterel.banquet.log.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

public class ProtocolDishHelperStatus extends SYTBaseProtocol {

	private static final String LOG_TAG = "ProtocolDishHelperStatus";

	public ProtocolDishHelperStatus(Context context) {
		super(context);
	}

	@Override
	public String[] getKeys() {
		return new String[] {};
	}

	@Override
	String getUrlDetail() {
		return "/package/assistant";
	}

	@Override
	KeyValuePair<Integer, ?> parseResponse(
			KeyValuePair<Integer, String> response) {
		Log.d(LOG_TAG, response.getValue());
		JSONObject responseJson = JSON.parseObject(response.getValue());
		// getInteger returns an Integer; a reply without code throws on unboxing before either
		// callback runs.
		if (responseJson.getInteger("code") == 200) {
			JSONObject d = responseJson.getJSONObject("data");
			// Only the data member is mapped; a reply with code 200 but no data gives null above,
			// and toJSONString then throws.
			DishStatusInfo data = JSON.parseObject(d.toJSONString(),
					DishStatusInfo.class);
			callback.onRequestSuccess(data, "");
		} else {
			callback.onRequestError(String.valueOf(response.getKey()),
					responseJson.getString("msg"));
		}
		return null;
	}

	@Override
	String getMethod() {
		return "GET";
	}

	public void fetch(RequestCallBack<DishStatusInfo> callback) {
		postWithCallback(callback);
	}

}
