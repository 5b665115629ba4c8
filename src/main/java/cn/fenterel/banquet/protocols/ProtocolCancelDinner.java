/*
 * Cancels a dinner by POST, placing the dinner id in the path /dinner/cancel/{id}. fetch stores
 * the id and the callback before sending. A body code of 200 gives a null success result, and any
 * other code passes the body's msg to the error callback.
 */
package cn.fenterel.banquet.protocols;

import android.content.Context;

import cn.fenterel.banquet.http.KeyValuePair;
import cn.fenterel.banquet.log.LogUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * 取消用餐
 * 
 */
public class ProtocolCancelDinner extends SYTBaseProtocol {

	private static final String LOG_TAG = ProtocolCancelDinner.class
			.getSimpleName();
	/**
	 * Must be assigned before post runs, since getUrlDetail reads it when the request is built.
	 */
	private String dinner_id;

	public ProtocolCancelDinner(Context context) {
		super(context);
	}

	@Override
	public String[] getKeys() {
		return new String[] {};
	}

	@Override
	String getUrlDetail() {
		return "/dinner/cancel/" + dinner_id;

	}

	@Override
	String getMethod() {
		return "POST";
	}

	@Override
	KeyValuePair<Integer, ?> parseResponse(
			KeyValuePair<Integer, String> response) {
		// Entries are logged under the tag "ProtocolBookCancel", so they appear beside the
		// reservation-cancel entries when filtering by tag.
		LogUtils.d("ProtocolBookCancel", response.getValue());
		JSONObject json = JSON.parseObject(response.getValue());
		int code = json.getInteger("code");
		if (code == 200) {
			callback.onRequestSuccess(null, "");
		} else {
			callback.onRequestError(String.valueOf(response.getKey()),
					json.getString("msg"));
		}
		return null;
	}

	public void fetch(String dinner_id, RequestCallBack<Object> callback) {
		this.dinner_id = dinner_id;
		setCallback(callback);
		post(dinner_id);
	}
}
