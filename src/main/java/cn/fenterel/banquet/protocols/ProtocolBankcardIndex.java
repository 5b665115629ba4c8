/*
 * Lists the user's bank cards by POSTing to /bankUser/index with no parameters. A 200 code binds
 * the whole reply to BankCardResponse. Any other code reports the response key with the server's
 * msg field rather than the raw body.
 */
package cn.fenterel.banquet.protocols;

import android.content.Context;

import cn.fenterel.banquet.beans.BankCardResponse;
import cn.fenterel.banquet.http.KeyValuePair;
import cn.fenterel.banquet.log.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * Get the list of bank cards
 */
public class ProtocolBankcardIndex extends SYTBaseProtocol {
	
	private static final String LOG_TAG = "ProtocolBankcardIndex";

	public ProtocolBankcardIndex(Context context) {
		super(context);
	}

	@Override
	public String[] getKeys() {
		// The key array is empty to match fetch, which sends no values.
		return new String[] {};
	}

	@Override
	String getUrlDetail() {
		return "/bankUser/index";
	}

	@Override
	KeyValuePair<Integer, ?> parseResponse(KeyValuePair<Integer, String> response) {
		Log.d(LOG_TAG, response.getValue());
		JSONObject jsonobject = JSON.parseObject(response.getValue());
		int code = jsonobject.getInteger("code");
		if (code == 200) {
			BankCardResponse card = JSON.parseObject(jsonobject.toJSONString(),
					BankCardResponse.class);
			callback.onRequestSuccess(card, "");
		} else {
			callback.onRequestError(String.valueOf(response.getKey()), jsonobject.getString("msg"));
		}
		return null;
	}

	@Override
	String getMethod() {
		return "POST";
	}

	public void fetch(RequestCallBack<BankCardResponse> callback) {
		// Only the callback is passed, so the request carries no fields.
		postWithCallback(callback);
	}
}
