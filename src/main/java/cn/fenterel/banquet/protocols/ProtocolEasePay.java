/*
 * Requests payment data for one payment id by POST. fetch stores the id for the URL path and
 * passes the callback to postWithCallback with no keyed values. parseResponse maps "data" to
 * EasePay on success.
 */
package cn.fenterel.banquet.protocols;

import android.content.Context;

import cn.fenterel.banquet.beans.EasePay;
import cn.fenterel.banquet.http.KeyValuePair;
import cn.fenterel.banquet.log.LogUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

public class ProtocolEasePay extends SYTBaseProtocol {
	public ProtocolEasePay(Context context) {
		super(context);
	}

	private static final String LOG_TAG = "ProtocolEasePay";

	@Override
	public String[] getKeys() {
		return new String[] {};
	}

	@Override
	String getUrlDetail() {
		// For payment_id "P1" the path is "/payment/BestPay/P1".
		return "/payment/BestPay/"+payment_id;
	}

	@Override
	KeyValuePair<Integer, ?> parseResponse(KeyValuePair<Integer, String> response) {
		LogUtils.d(LOG_TAG, response.getValue());
		JSONObject result = JSON.parseObject(response.getValue());
		// On success the "data" object becomes an EasePay; otherwise the server's "msg" text, not
		// the raw body, goes to onRequestError.
		if (result.getInteger("code") == 200) {
			EasePay info = JSON.parseObject(result.getJSONObject("data").toJSONString(), EasePay.class);
			callback.onRequestSuccess(info, "");
		}
		else
		callback.onRequestError(String.valueOf(response.getKey()), result.getString("msg"));
		return null;
	}

	@Override
	String getMethod() {
		return "POST";
	}

	private String payment_id;

	public void fetch(String payment_id, RequestCallBack<EasePay> callback){
		// Stored before postWithCallback so the path includes it.
		this.payment_id = payment_id;
		postWithCallback(callback);
	}
}
