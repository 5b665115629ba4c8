/*
 * Loads recommended restaurants by region with a GET to /recommendRegion, sending no parameters.
 * fetch passes the callback to postWithCallback. parseResponse maps the whole reply, envelope
 * included, into HotShop when code is 200, and otherwise sends the server's msg to onRequestError.
 */
package cn.fenterel.banquet.protocols;

import android.content.Context;

import cn.fenterel.banquet.beans.HotShop;
import cn.fenterel.banquet.http.KeyValuePair;
import cn.fenterel.banquet.log.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * 热门餐馆
 */
public class ProtocolHotShop extends SYTBaseProtocol {
	private static final String LOG_TAG = "ProtocolHotShop";

	public ProtocolHotShop(Context context) {
		super(context);
	}

	@Override
	public String[] getKeys() {
		return new String[]{};
	}

	@Override
	String getUrlDetail() {
		return "/recommendRegion";
	}

	@Override
	KeyValuePair<Integer, ?> parseResponse(KeyValuePair<Integer, String> response) {
		Log.d(LOG_TAG,response.getValue());
		JSONObject object = JSON.parseObject(response.getValue());
		if (object.getInteger("code")==200) {
			// toJSONString re-serializes the parsed object, so HotShop sees the same top-level
			// keys as the original body.
			HotShop hotShop = JSON.parseObject(object.toJSONString(), HotShop.class);
			callback.onRequestSuccess(hotShop, "");
		}else {
			callback.onRequestError(String.valueOf(response.getKey()), object.getString("msg"));
		}
		return null;
	}

	@Override
	String getMethod() {
		return "GET";
	}

	public void fetch(RequestCallBack<HotShop> callback) {
		postWithCallback(callback);
	}
}
