/*
 * Deletes a user invoice by POST to /user/deleteUserInvoice with a single id value, and hands back
 * the data member of the reply parsed as an Invoice. fetch stores the callback and posts the id;
 * parseResponse then answers with the bean or with the server's msg and the response key.
 */
package cn.fenterel.banquet.protocols;

import android.content.Context;

import cn.fenterel.banquet.beans.Invoice;
import cn.fenterel.banquet.http.KeyValuePair;
import cn.fenterel.banquet.log.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

public class ProtocolDelInvocie extends SYTBaseProtocol {

	public ProtocolDelInvocie(Context context) {
		super(context);
	}

	@Override
	public String[] getKeys() {
		return new String[] { "id" };
	}

	@Override
	KeyValuePair<Integer, ?> parseResponse(
			KeyValuePair<Integer, String> response) {
		Log.d("ProtocolDelInvocie", response.getValue());
		JSONObject responseJson = JSON.parseObject(response.getValue());
		if (responseJson.getInteger("code") == 200) {
			// Success expects a data object; a reply with code 200 but no data gives null here,
			// and toJSONString then throws before any callback runs.
			JSONObject d = responseJson.getJSONObject("data");
			Invoice data = JSON.parseObject(d.toJSONString(), Invoice.class);
			callback.onRequestSuccess(data, "");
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

	@Override
	String getUrlDetail() {
		return "/user/deleteUserInvoice";
	}

	public void fetch(String id, RequestCallBack<Invoice> callback) {
		setCallback(callback);
		post(id);
	}

}
