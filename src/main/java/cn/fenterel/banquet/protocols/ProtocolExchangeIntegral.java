/*
 * Fetches one page of point orders. fetch passes the page value and the callback to
 * postWithCallback. parseResponse maps the whole body, not just "data", into
 * ResponseExchangeIntegral and reports it on code 200.
 */
package cn.fenterel.banquet.protocols;

import android.content.Context;

import cn.fenterel.banquet.beans.ResponseExchangeIntegral;
import cn.fenterel.banquet.http.KeyValuePair;
import cn.fenterel.banquet.log.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

public class ProtocolExchangeIntegral extends SYTBaseProtocol {

	private static final String LOG_TAG = "ProtocolExchangeIntegral";

	public ProtocolExchangeIntegral(Context context) {
		super(context);
	}

	@Override
	public String[] getKeys() {
		// A single key, paired with the page value that fetch posts.
		return new String[] { "page" };
	}

	@Override
	String getUrlDetail() {
		return "/pointOrder/index";
	}

	@Override
	KeyValuePair<Integer, ?> parseResponse(KeyValuePair<Integer, String> response) {
		Log.d(LOG_TAG, response.getValue());
		JSONObject result = JSON.parseObject(response.getValue());
		if (result.getInteger("code") == 200) {
			// The full envelope is re-serialized and mapped, so ResponseExchangeIntegral receives
			// the code and every other top-level field along with data.
			ResponseExchangeIntegral model = JSON.parseObject(result.toJSONString(),
					ResponseExchangeIntegral.class);
			callback.onRequestSuccess(model, "");
		} else
			callback.onRequestError(String.valueOf(response.getKey()),
					response.getValue());
		// Null in both branches; on failure the raw body has already gone to onRequestError.
		return null;
	}

	@Override
	String getMethod() {
		return "GET";
	}

	public void fetch(String page, RequestCallBack<ResponseExchangeIntegral> callback) {
		postWithCallback(callback, page);
	}

}
