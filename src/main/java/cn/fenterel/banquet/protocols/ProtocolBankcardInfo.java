/*
 * Loads bank information with a parameterless GET on /bank/index. When the code is 200 the whole
 * reply is bound to BankcardInfo. Other codes report the response key and the raw body, unlike
 * ProtocolBankcardIndex, which reports only msg.
 */
package cn.fenterel.banquet.protocols;

import android.content.Context;

import cn.fenterel.banquet.beans.BankcardInfo;
import cn.fenterel.banquet.http.KeyValuePair;
import cn.fenterel.banquet.log.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * Get the bank information
 */
public class ProtocolBankcardInfo extends SYTBaseProtocol {
	
	private static final String LOG_TAG = "ProtocolBankcardInfo";

	public ProtocolBankcardInfo(Context context) {
		super(context);
	}

	@Override
	public String[] getKeys() {
		return new String[] {};
	}

	@Override
	String getUrlDetail() {
		return "/bank/index";
	}

	@Override
	KeyValuePair<Integer, ?> parseResponse(
			KeyValuePair<Integer, String> response) {
		Log.d(LOG_TAG, response.getValue());
		JSONObject jsonobject = JSON.parseObject(response.getValue());
		int code = jsonobject.getInteger("code");
		if (code == 200) {
			BankcardInfo info = JSON.parseObject(jsonobject.toJSONString(),
					BankcardInfo.class);
			callback.onRequestSuccess(info, "");
		} else {
			callback.onRequestError(String.valueOf(response.getKey()),
					response.getValue());
		}
		return null;
	}

	@Override
	String getMethod() {
		return "GET";
	}

	public void fetch(RequestCallBack<BankcardInfo> callback) {
		// No values follow the callback, which matches the empty key list.
		postWithCallback(callback);
	}
}
