/*
 * Fetches the list of dish types for one shop id. fetch stores the callback and the id, then posts
 * with no parameters, so the id travels only in the URL path. parseResponse turns the "data" array
 * into a List of DishType for onRequestSuccess.
 */
package cn.fenterel.banquet.protocols;

import android.content.Context;

import cn.fenterel.banquet.beans.DishType;
import cn.fenterel.banquet.http.KeyValuePair;
import cn.fenterel.banquet.log.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

public class ProtocolDishTypes extends SYTBaseProtocol {

	@Override
	protected boolean doCach() {
		return true;
	}
	public ProtocolDishTypes(Context context) {
		super(context);
	}

	@Override
	public String[] getKeys() {
		return new String[] {};
	}

	@Override
	KeyValuePair<Integer, ?> parseResponse(KeyValuePair<Integer, String> response) {
		Log.d("ProtocolDishTypes", response.getValue());
		JSONObject result = JSON.parseObject(response.getValue());
		// On code 200 the "data" array is re-serialized and parsed as DishType items; any other
		// code passes the raw body to onRequestError.
		if (result.getInteger("code") == 200) {
			JSONArray ja = result.getJSONArray("data");
			List<DishType> list = JSON.parseArray(ja.toJSONString(),
					DishType.class);
			callback.onRequestSuccess(list, "");
		}
		else
		callback.onRequestError(String.valueOf(response.getKey()), response.getValue());
		return null;
	}

	@Override
	String getMethod() {
		return "GET";
	}

	/**
	 * getUrlDetail reads this id; for example, sid "12" gives "/dish/types/12".
	 */
	private String sid;

	@Override
	String getUrlDetail() {
		return "/dish/types/" + sid;
	}

	public void fetch(String sid,
			RequestCallBack<List<DishType>> callback) {
		this.setCallback(callback);
		// sid must be assigned before post because getUrlDetail builds the path from it.
		this.sid = sid;
		post();
	}

}
