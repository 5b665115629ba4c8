/*
 * Fetches the list of cuisines by GET from /cuisine/index with no parameters, and parses the full
 * body into ResponseCuisines. Success is judged by the bean's getCode. doCach returns true, and
 * fetch needs only the callback that parseResponse later calls.
 */
package cn.fenterel.banquet.protocols;

import android.content.Context;

import cn.fenterel.banquet.beans.ResponseCuisines;
import cn.fenterel.banquet.http.KeyValuePair;
import cn.fenterel.banquet.log.Log;

import com.alibaba.fastjson.JSON;

public class ProtocolCuisines extends SYTBaseProtocol {

	public ProtocolCuisines(Context context) {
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
		Log.d("ProtocolCuisines", response.getValue());
		ResponseCuisines dataResponse = JSON.parseObject(response.getValue(),
				ResponseCuisines.class);
		if (dataResponse.getCode() == 200) {
			callback.onRequestSuccess(dataResponse, "");
		} else {
			// The failure message is the raw body text rather than a msg field, so callers receive
			// the whole reply.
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
		return "/cuisine/index";
	}

	public void fetch(RequestCallBack<ResponseCuisines> callback) {
		setCallback(callback);
		post();
	}

}
