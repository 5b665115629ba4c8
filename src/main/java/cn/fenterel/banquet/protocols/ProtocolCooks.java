/*
 * Fetches the chef list of one shop by GET from /shop/chef/ plus the shop id, and parses the whole
 * body straight into ResponseCooks. The bean's own code decides success. doCach is overridden to
 * return true, and fetch assigns the id and the callback before posting.
 */
package cn.fenterel.banquet.protocols;

import android.content.Context;

import cn.fenterel.banquet.beans.ResponseCooks;
import cn.fenterel.banquet.http.KeyValuePair;
import cn.fenterel.banquet.log.Log;

import com.alibaba.fastjson.JSON;

public class ProtocolCooks extends SYTBaseProtocol {

	public ProtocolCooks(Context context) {
		super(context);
	}

	@Override
	protected boolean doCach() {
		return true;
	}

	@Override
	public String[] getKeys() {
		return new String[] {};
	}

	@Override
	KeyValuePair<Integer, ?> parseResponse(
			KeyValuePair<Integer, String> response) {
		Log.d("ProtocolCooks", response.getValue());
		ResponseCooks dataResponse = JSON.parseObject(response.getValue(),
				ResponseCooks.class);
		// Success is judged by the bean's getCode rather than by reading a JSON field.
		if (dataResponse.getCode() == 200) {
			callback.onRequestSuccess(dataResponse, "");
		} else {
			// On failure the raw body text is passed as the message, not a msg field.
			callback.onRequestError(String.valueOf(response.getKey()),
					response.getValue());
		}
		return null;
	}

	@Override
	String getMethod() {
		return "GET";
	}

	@Override
	String getUrlDetail() {
		return "/shop/chef/" + sid;
	}

	/**
	 * getUrlDetail, declared above it, reads this field; fetch assigns it before post so the path
	 * carries the current call's id.
	 */
	private String sid;

	public void fetch(String sid, RequestCallBack<ResponseCooks> callback) {
		this.sid = sid;
		setCallback(callback);
		post();
	}
}
