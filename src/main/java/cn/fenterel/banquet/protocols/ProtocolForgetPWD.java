/*
 * Resets a password by POST from mobile, captcha and the new password entered twice. fetch sets
 * the callback and posts the four values. parseResponse reports an empty string on code 200, or
 * the server's "msg" otherwise.
 */
package cn.fenterel.banquet.protocols;

import android.content.Context;

import cn.fenterel.banquet.http.KeyValuePair;
import cn.fenterel.banquet.log.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

public class ProtocolForgetPWD extends SYTBaseProtocol {
	public ProtocolForgetPWD(Context context) {
		super(context);
	}

	@Override
	public String[] getKeys() {
		// The same order as the four values fetch posts.
		return new String[] { "mobile", "captcha", "password", "re_password" };
	}

	@Override
	KeyValuePair<Integer, ?> parseResponse(KeyValuePair<Integer, String> response) {

		Log.d("ProtocolModifyPsw", response.getValue());
		JSONObject result = JSON.parseObject(response.getValue());
		if (result.getInteger("code") == 200) {
			// Success carries no payload, so an empty string is passed as the result.
			callback.onRequestSuccess("", "");
		} else
			callback.onRequestError(String.valueOf(response.getKey()), result
					.getString("msg"));
		return null;
	}

	@Override
	String getMethod() {
		return "POST";
	}

	@Override
	String getUrlDetail() {
		return "/password/forget";
	}

	public void fetch(String mobile, String captcha, String password,
			String re_password, RequestCallBack<String> callback) {
		this.setCallback(callback);
		// Both password fields are posted as given; this class does not compare them.
		this.post(mobile, captcha, password, re_password);
	}
}
