/*
 * Fetches one dish's details. fetch records the callback and sid, which becomes the last path
 * segment, then posts dish_id as the only keyed value. parseResponse maps the "data" object to a
 * Dish and reports it on success.
 */
package cn.fenterel.banquet.protocols;

import android.content.Context;

import cn.fenterel.banquet.beans.Dish;
import cn.fenterel.banquet.http.KeyValuePair;
import cn.fenterel.banquet.log.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

public class ProtocolDisheDetail extends SYTBaseProtocol {

	@Override
	protected boolean doCach() {
		return true;
	}
	public ProtocolDisheDetail(Context context) {
		super(context);
	}

	@Override
	public String[] getKeys() {
		// A single key, paired with the one value that fetch posts.
		return new String[] { "dish_id" };
	}

	@Override
	KeyValuePair<Integer, ?> parseResponse(KeyValuePair<Integer, String> response) {
		Log.d("ProtocolDisheDetail", response.getValue());
		JSONObject result = JSON.parseObject(response.getValue());
		// Only code 200 reaches the Dish mapping; otherwise the raw body goes to onRequestError
		// and nothing is read from "data".
		if (result.getInteger("code") == 200) {
			JSONObject ja = result.getJSONObject("data");
			Dish dish = JSON.parseObject(ja.toJSONString(),
					Dish.class);
			callback.onRequestSuccess(dish, "");
		}
		else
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
		// For sid "7" the path is "/dish/detail/7".
		return "/dish/detail/" + sid;
	}

	public void fetch(String dish_id, String sid,
			RequestCallBack<Dish> callback) {
		this.setCallback(callback);
		// Set before post because getUrlDetail reads it.
		this.sid = sid;
		post(dish_id);
	}
}
