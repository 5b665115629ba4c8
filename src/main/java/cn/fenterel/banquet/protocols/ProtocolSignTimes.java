/*
 * Reads the user's last sign record with a GET to "/user/lastSign" that sends no values, and maps
 * the "data" object of a code-200 reply to SignTimes. Parsing and error reporting are the same as
 * in ProtocolSignAction and only the path differs, so both report the same result type.
 */
package cn.fenterel.banquet.protocols;

import android.content.Context;

import cn.fenterel.banquet.beans.SignTimes;
import cn.fenterel.banquet.http.KeyValuePair;
import cn.fenterel.banquet.log.LogUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

public class ProtocolSignTimes  extends SYTBaseProtocol {
	private static final String LOG_TAG = "ProtocolSignTimes";

	public ProtocolSignTimes(Context mcontext) {
		super(mcontext);
	}


	@Override
	public String[] getKeys() {
		return new String[]{};
	}

	@Override
	String getUrlDetail() {
		return "/user/lastSign" ;
	}

	@Override
	KeyValuePair<Integer, ?> parseResponse(
			KeyValuePair<Integer, String> httpResponse) {
		LogUtils.d(this.getClass().getSimpleName(), httpResponse.getValue());
		JSONObject sign = JSON.parseObject(httpResponse.getValue());
		// Only code 200 counts as success; every other value goes to onRequestError with the
		// server's "msg".
		if (sign.getInteger("code") == 200) {
			JSONObject data = sign.getJSONObject("data");
				SignTimes signtimes = JSON.parseObject(data.toJSONString(),
						SignTimes.class);
				callback.onRequestSuccess(signtimes, "");
		} else {
			callback.onRequestError( httpResponse.getKey()+"",sign.getString("msg"));
		}

		return null;
	}

	@Override
	String getMethod() {
		return "GET";
	}

	
	public void fetch(RequestCallBack<SignTimes>callback) {
		postWithCallback(callback);
	}
}
