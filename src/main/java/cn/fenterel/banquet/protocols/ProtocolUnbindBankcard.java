/*
 * Unbinds a bank card by POSTing its user_bank_id to "/bankUser/unbind". A code-200 reply reads no
 * data and hands the callback null, so the RequestCallBack<Object> caller learns only that the
 * call succeeded.
 */
package cn.fenterel.banquet.protocols;

import android.content.Context;

import cn.fenterel.banquet.http.KeyValuePair;
import cn.fenterel.banquet.log.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

public class ProtocolUnbindBankcard extends SYTBaseProtocol {
	private static final String LOG_TAG = "ProtocolUnbindBankcard";

	public ProtocolUnbindBankcard(Context context) {
		super(context);
	}

	@Override
	public String[] getKeys() {
		return new String[] { "user_bank_id"};
	}

	@Override
	KeyValuePair<Integer, ?> parseResponse(
			KeyValuePair<Integer, String> httpResponse) {
		Log.d("ProtocolBookCancel", httpResponse.getValue());
		JSONObject json = JSON.parseObject(httpResponse.getValue());
		if (json.getInteger("code") == 200) {
			callback.onRequestSuccess(null, "");
		} else {
			// Other codes report the response key as text plus the server's "msg".
			callback.onRequestError( httpResponse.getKey()+"",json.getString("msg"));
		}
		return null;
	}

	@Override
	String getMethod() {
		return "POST";
	}

	@Override
	String getUrlDetail() {
		return "/bankUser/unbind";
	}
	
	public void fetch(String user_bank_id,RequestCallBack<Object> callback) {
		setCallback(callback);
		post(user_bank_id);
	}
}
