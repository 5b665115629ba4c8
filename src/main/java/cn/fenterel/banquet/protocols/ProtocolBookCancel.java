/*
 * Cancels a reservation by POSTing its reserve_id to /reserve/cancel. The outcome is reported only
 * through the callback, with no payload on success and the body's msg on failure.
 */
package cn.fenterel.banquet.protocols;

import android.content.Context;

import cn.fenterel.banquet.http.KeyValuePair;
import cn.fenterel.banquet.log.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * 取消预订
 * 
 */
public class ProtocolBookCancel extends SYTBaseProtocol {

	public ProtocolBookCancel(Context context) {
		super(context);
	}

	@Override
	public String[] getKeys() {
		return new String[] { "reserve_id" };
	}

	@Override
	KeyValuePair<Integer, ?> parseResponse(KeyValuePair<Integer, String> response) {
		Log.d("ProtocolBookCancel", response.getValue());
		JSONObject json = JSON.parseObject(response.getValue());
		int code = json.getInteger("code");
		if (code == 200) {
			// Success carries a null result, so callers learn only that the server answered 200.
			callback.onRequestSuccess(null, "");
		} else {
			// The code string comes from the response key, not from the body's code field.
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
		return "/reserve/cancel";
	}

	public void fetch(String reserve_id,
			RequestCallBack<Object> callback) {
		setCallback(callback);
		post(reserve_id);
	}

}
