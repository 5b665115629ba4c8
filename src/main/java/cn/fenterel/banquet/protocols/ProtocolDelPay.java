/*
 * Deletes an order by POST to /order/del with a single id, and reports back as plain text. Both
 * outcomes pass the server's msg: on success as the result, and on failure as the error message
 * alongside the response key.
 */
package cn.fenterel.banquet.protocols;

import android.content.Context;

import cn.fenterel.banquet.http.KeyValuePair;
import cn.fenterel.banquet.log.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

public class ProtocolDelPay extends SYTBaseProtocol {

	public ProtocolDelPay(Context context) {
		super(context);
	}

	@Override
	public String[] getKeys() {
		return new String[] { "id" };
	}

	@Override
	String getUrlDetail() {
		return "/order/del";
	}

	@Override
	KeyValuePair<Integer, ?> parseResponse(
			KeyValuePair<Integer, String> response) {
		Log.d("ProtocolDelPay", response.getValue());
		JSONObject responseJson = JSON.parseObject(response.getValue());
		
		if (responseJson.getInteger("code") == 200) {			
			// No data member is read; the success result is the msg string, which is null if the
			// reply has none.
			callback.onRequestSuccess(responseJson.getString("msg"), "");
		} else {
			callback.onRequestError(String.valueOf(response.getKey()),
					responseJson.getString("msg"));
		}
		return null;
	}

	@Override
	String getMethod() {
		return "POST";
	}

	public void fetch(String id, RequestCallBack<String> callback) {
		setCallback(callback);
		post(id);
	}

}
