/*
 * Marks a dinner finished by POST. fetch stores dinner_id for the path, sets the callback and
 * posts dinner_id. parseResponse reports success with a null payload, or the server's "msg" on
 * failure.
 */
package cn.fenterel.banquet.protocols;

import android.content.Context;

import cn.fenterel.banquet.http.KeyValuePair;
import cn.fenterel.banquet.log.LogUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

public class ProtocolFinishDinner extends SYTBaseProtocol {
	public ProtocolFinishDinner(Context context) {
		super(context);
	}

	private static final String LOG_TAG = "ProtocolFinishDinner";

	@Override
	public String[] getKeys() {
		return new String[] {};
	}

	@Override
	String getUrlDetail() {
		// For dinner_id "15" this gives "/dinner/finish/15".
		return "/dinner/finish/" + dinner_id;
	}

	@Override
	KeyValuePair<Integer, ?> parseResponse(KeyValuePair<Integer, String> response) {
		LogUtils.d("ProtocolBookCancel", response.getValue());
		JSONObject result = JSON.parseObject(response.getValue());
		if (result.getInteger("code") == 200) {
			// No data is read on success; null is the result.
			callback.onRequestSuccess(null, "");
		} else
			callback.onRequestError(String.valueOf(response.getKey()), result
					.getString("msg"));
		return null;
	}

	@Override
	String getMethod() {
		return "POST";
	}

	private String dinner_id;

	public void fetch(String dinner_id, RequestCallBack<Object> callback) {
		// The id and the callback are both stored before post, so getUrlDetail and parseResponse
		// can read them.
		this.dinner_id = dinner_id;
		this.setCallback(callback);
		this.post(dinner_id);
	}
}
