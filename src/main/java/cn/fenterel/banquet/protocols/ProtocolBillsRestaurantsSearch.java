/*
 * Searches bill restaurants by name with GET on /order/search, sending name as the only parameter,
 * and doCach returns false. The reply is parsed as in ProtocolBillsRestaurants: a 200 code binds
 * the whole reply to ResponseBillsRestaurants, and other codes report the response key with the
 * server's msg text. Results arrive only through the callback, which fetch sets before it calls
 * post.
 */
package cn.fenterel.banquet.protocols;

import android.content.Context;

import cn.fenterel.banquet.beans.ResponseBillsRestaurants;
import cn.fenterel.banquet.http.KeyValuePair;
import cn.fenterel.banquet.log.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

public class ProtocolBillsRestaurantsSearch extends SYTBaseProtocol {

	public ProtocolBillsRestaurantsSearch(Context context) {
		super(context);
	}

	@Override
	public String[] getKeys() {
		// The single key lines up with the single value that fetch passes to post.
		return new String[] { "name" };
	}

	@Override
	protected boolean doCach() {
		return false;
	}

	@Override
	KeyValuePair<Integer, ?> parseResponse(
			KeyValuePair<Integer, String> response) {
		Log.d("ProtocolBillsRestaurantsSearch",
				response.getValue());
		JSONObject jsonobject = JSON.parseObject(response.getValue());
		int code = jsonobject.getInteger("code");
		if (code == 200) {
			ResponseBillsRestaurants bills = new ResponseBillsRestaurants();
			bills = JSON.parseObject(jsonobject.toJSONString(),
					ResponseBillsRestaurants.class);
			callback.onRequestSuccess(bills, "");
		} else {
			callback.onRequestError(String.valueOf(response.getKey()),
					jsonobject.getString("msg"));
		}
		return null;
	}

	@Override
	String getMethod() {
		return "GET";
	}

	@Override
	String getUrlDetail() {
		return "/order/search";
	}

	/***
	 * Search for the restaurant bills by name
	 * 
	 * @param name
	 * @param callback
	 */
	public void fetch(String name,
			RequestCallBack<ResponseBillsRestaurants> callback) {
		setCallback(callback);
		post(name);
	}
}
