/*
 * Binds a gift card by POSTing its number and secret to /giftcardUserClaimed/bind. The callback is
 * typed as Object, and success carries only empty strings. A failure reports the response key and
 * the server's msg text. fetch sets the callback before post so that parseResponse can use it.
 */
package cn.fenterel.banquet.protocols;

import android.content.Context;

import cn.fenterel.banquet.http.KeyValuePair;
import cn.fenterel.banquet.log.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * Bind the gift card
 */
public class ProtocolBindGiftCard extends SYTBaseProtocol {
	
	private static final String LOG_TAG = "ProtocolBindGiftCard";

	public ProtocolBindGiftCard(Context context) {
		super(context);
	}

	@Override
	public String[] getKeys() {
		return new String[] { "number", "secret" };
	}

	@Override
	String getUrlDetail() {
		return "/giftcardUserClaimed/bind";
	}

	@Override
	KeyValuePair<Integer, ?> parseResponse(
			KeyValuePair<Integer, String> response) {
		Log.d(LOG_TAG, response.getValue());
		JSONObject jsonobject = JSON.parseObject(response.getValue());
		int code = jsonobject.getInteger("code");
		if (code == 200) {
			callback.onRequestSuccess("", "");
		} else {
			callback.onRequestError(String.valueOf(response.getKey()), jsonobject.getString("msg")
					.toString());
		}
		return null;
	}

	@Override
	String getMethod() {
		return "POST";
	}

	public void fetch(String number, String secret,
			RequestCallBack<Object> callback) {
		setCallback(callback);
		// The values go in key order, number first and then secret.
		post(number, secret);
	}
}
