/*
 * Looks up one configuration entry by key. fetch sets the callback and posts the key value.
 * parseResponse maps "data" to ConfigKeyValue on code 200, or passes the server's "msg" to
 * onRequestError.
 */
package cn.fenterel.banquet.protocols;

import android.content.Context;

import cn.fenterel.banquet.beans.ConfigKeyValue;
import cn.fenterel.banquet.http.KeyValuePair;
import cn.fenterel.banquet.log.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

public class ProtocolGetConfigInfo extends SYTBaseProtocol {

	private static final String LOG_TAG = "ProtocolGetConfigInfo";

	public ProtocolGetConfigInfo(Context context) {
		super(context);
	}

	@Override
	public String[] getKeys() {
		// The single key "key", paired with the one value that fetch posts.
		return new String[] { "key" };
	}

	@Override
	String getUrlDetail() {
		return "/applicationConfig/index";
	}

	@Override
	KeyValuePair<Integer, ?> parseResponse(KeyValuePair<Integer, String> response) {
		Log.d(LOG_TAG, response.getValue());
		JSONObject result = JSON.parseObject(response.getValue());
		if (result.getInteger("code") == 200) {
			// Only the "data" object is mapped; the outer code and msg are not part of the model.
			JSONObject jo = result.getJSONObject("data");
			ConfigKeyValue model = JSON.parseObject(jo.toJSONString(),
					ConfigKeyValue.class);
			callback.onRequestSuccess(model, "");
		} else
			callback.onRequestError(String.valueOf(response.getKey()), result
					.getString("msg"));
		return null;
	}

	@Override
	String getMethod() {
		return "GET";
	}

	public void fetch(String key, RequestCallBack<ConfigKeyValue> callback) {
		// The callback is set first because parseResponse reports through it.
		this.setCallback(callback);
		post(key);
	}

}
