/*
 * Sends the user's sign action as a GET to "/user/sign" with no form values, and maps the "data"
 * object of a code-200 reply to SignTimes. fetch passes only the callback to postWithCallback,
 * which matches the empty key list. Results reach the caller only through the callback, and
 * parseResponse always returns null.
 */
package cn.fenterel.banquet.protocols;

import android.content.Context;

import cn.fenterel.banquet.beans.SignTimes;
import cn.fenterel.banquet.http.KeyValuePair;
import cn.fenterel.banquet.log.LogUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

public class ProtocolSignAction  extends SYTBaseProtocol {
	private static final String LOG_TAG = "ProtocolSignAction";

	public ProtocolSignAction(Context mcontext) {
		super(mcontext);
	}


	@Override
	public String[] getKeys() {
		return new String[]{};
	}

	@Override
	String getUrlDetail() {
		return "/user/sign" ;
	}

	@Override
	KeyValuePair<Integer, ?> parseResponse(
			KeyValuePair<Integer, String> httpResponse) {
		LogUtils.d(this.getClass().getSimpleName(), httpResponse.getValue());
		JSONObject sign = JSON.parseObject(httpResponse.getValue());
		if (sign.getInteger("code") == 200) {
			JSONObject data = sign.getJSONObject("data");
				SignTimes signtimes = JSON.parseObject(data.toJSONString(),
						SignTimes.class);
				callback.onRequestSuccess(signtimes, "");
		} else {
			// On failure the server's "msg" field becomes the message, and the response key,
			// converted to text, becomes the code.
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
