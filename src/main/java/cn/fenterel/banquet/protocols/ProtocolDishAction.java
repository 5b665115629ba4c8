/*
 * Reserves a table package by GET to /package/reserve/ plus the reserve id, sending package_id and
 * num as the two keyed values. fetch sets the id first, then the callback, then posts. Success
 * carries no data.
 */
package cn.fenterel.banquet.protocols;

import android.content.Context;

import cn.fenterel.banquet.http.KeyValuePair;
import cn.fenterel.banquet.log.LogUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

public class ProtocolDishAction extends SYTBaseProtocol {

	private static final String LOG_TAG = "ProtocolDishAction";
	/**
	 * Goes into the path rather than the keyed values, so it is held as a field instead of being
	 * listed in getKeys.
	 */
	private String reserve_id;

	public ProtocolDishAction(Context context) {
		super(context);
	}

	@Override
	public String[] getKeys() {
		return new String[] { "package_id", "num" };
	}

	@Override
	String getUrlDetail() {
		return "/package/reserve/" + reserve_id;
	}

	@Override
	KeyValuePair<Integer, ?> parseResponse(
			KeyValuePair<Integer, String> response) {
		LogUtils.d("ProtocolBookCancel", response.getValue());
		JSONObject responseJson = JSON.parseObject(response.getValue());
		if (responseJson.getInteger("code") == 200) {
			// Success passes null as the result, so a RequestCallBack<Object> caller gets no value
			// to read.
			callback.onRequestSuccess(null, "");
		} else {
			callback.onRequestError(String.valueOf(response.getKey()),
					responseJson.getString("msg"));
		}
		return null;
	}

	@Override
	String getMethod() {
		return "GET";
	}

	/**
	 * @param reserve_id
	 *            即包桌订单ID
	 * @param package_id
	 *            包桌预约ID
	 * @param num
	 *            包桌数量
	 * @param callback
	 */
	public void fetch(String reserve_id, String package_id, String num,
			RequestCallBack<Object> callback) {
		this.reserve_id = reserve_id;
		setCallback(callback);
		// reserve_id is already in the field; only package_id and num go through post, in getKeys
		// order.
		post(package_id, num);
	}

}
