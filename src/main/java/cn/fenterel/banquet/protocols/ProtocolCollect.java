/*
 * Adds a favourite by POST to /fav/add, with sid as its one parameter. On code 200 the data object
 * is bound to CollectResponse and passed on. Other codes pass the body's msg, with the response
 * key as the code string.
 */
package cn.fenterel.banquet.protocols;

import android.content.Context;

import cn.fenterel.banquet.beans.CollectResponse;
import cn.fenterel.banquet.http.KeyValuePair;
import cn.fenterel.banquet.log.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * 收藏
 * 
 */
public class ProtocolCollect extends SYTBaseProtocol {

	public ProtocolCollect(Context context) {
		super(context);
	}

	@Override
	public String[] getKeys() {
		return new String[] { "sid" };
	}

	@Override
	KeyValuePair<Integer, ?> parseResponse(
			KeyValuePair<Integer, String> response) {
		Log.d("ProtocolCollect", response.getValue());
		JSONObject json = JSON.parseObject(response.getValue());
		int code = json.getInteger("code");
		if (code == 200) {
			// fastjson returns null when data is absent, and the next line would then throw before
			// any callback runs.
			JSONObject jsonObject= json.getJSONObject("data");
			CollectResponse collect =JSON.parseObject(jsonObject.toJSONString(), CollectResponse.class);
			callback.onRequestSuccess(collect, "");
		} else {
			callback.onRequestError(String.valueOf(response.getKey()),json.getString("msg"));
		}
		return null;
	}

	@Override
	String getMethod() {
		return "POST";
	}

	@Override
	String getUrlDetail() {
		return "/fav/add";
	}

	/**
	 * 收藏
	 * 
	 * @param sid
	 * @param callback
	 */
	public void fetch(String sid, 
			RequestCallBack<CollectResponse> callback) {
		// The callback is set before post, since parseResponse reports only through it.
		setCallback(callback);
		post(sid);
	}

}
