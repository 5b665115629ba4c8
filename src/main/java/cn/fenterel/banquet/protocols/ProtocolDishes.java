/*
 * Fetches the dishes of one type for a given sid. fetch sets the callback and sid, then posts
 * type_name as the only keyed value, while sid goes into the path. parseResponse maps the "data"
 * array to a List of Dish on success.
 */
package cn.fenterel.banquet.protocols;

import android.content.Context;

import cn.fenterel.banquet.beans.Dish;
import cn.fenterel.banquet.http.KeyValuePair;
import cn.fenterel.banquet.log.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

public class ProtocolDishes extends SYTBaseProtocol {

	@Override
	protected boolean doCach() {
		return true;
	}
	public ProtocolDishes(Context context) {
		super(context);
	}

	@Override
	public String[] getKeys() {
		// One key, paired with the single type_name value that fetch posts.
		return new String[] { "type_name" };
	}

	@Override
	KeyValuePair<Integer, ?> parseResponse(KeyValuePair<Integer, String> response) {
		Log.d("ProtocolDishes", response.getValue());
		JSONObject result = JSON.parseObject(response.getValue());
		// Code 200 maps "data" to a Dish list; any other code sends the status key and raw body to
		// onRequestError.
		if (result.getInteger("code") == 200) {
			JSONArray ja = result.getJSONArray("data");
			List<Dish> list = JSON.parseArray(ja.toJSONString(),
					Dish.class);
			callback.onRequestSuccess(list, "");
		}else
		callback.onRequestError(String.valueOf(response.getKey()), response.getValue());
		return null;
	}

	@Override
	String getMethod() {
		return "GET";
	}

	private String sid;

	@Override
	String getUrlDetail() {
		// The sid field supplies the last path segment, so it must be set before the request is
		// built.
		return "/dish/list/" + sid;
	}

	public void fetch(String type_name, String sid,
			RequestCallBack<List<Dish>> callback) {
		this.setCallback(callback);
		// Assigned ahead of post so that getUrlDetail sees the current value.
		this.sid = sid;
		post(type_name);
	}
}
