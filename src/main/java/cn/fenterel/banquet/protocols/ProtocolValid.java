/*
 * Asks the server to send an SMS verification code by POSTing a mobile number and a type to
 * /captcha/sms. No data is read back: a 200 code signals success with empty strings. Any other
 * code passes the HTTP key and the server's msg to the error callback.
 */
package cn.fenterel.banquet.protocols;

import android.content.Context;

import cn.fenterel.banquet.http.KeyValuePair;
import cn.fenterel.banquet.log.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * 发送短信验证码
 */
public class ProtocolValid extends SYTBaseProtocol {

	public ProtocolValid(Context context) {
		super(context);
	}

	@Override
	public String[] getKeys() {
		return new String[] { "mobile","type" };
	}

	@Override
	KeyValuePair<Integer, ?> parseResponse(KeyValuePair<Integer, String> response) {
		Log.d("ProtocolValid", response.getValue());
		JSONObject jsonResponse = JSON.parseObject(response.getValue());
		if (jsonResponse.getInteger(PARAM_CODE) == CODE_SUCCESS) {
			 callback.onRequestSuccess("", "");
		} else {
            callback.onRequestError(String.valueOf(response.getKey()), jsonResponse.getString(PARAM_MSG).toString());
		}
		return null;
	}

	@Override
	String getMethod() {
		return "POST";
	}

	@Override
	String getUrlDetail() {
		return "/captcha/sms";
	}

	/**
	 * phoneNumber and type are paired with the keys mobile and type by position.
	 */
	public void fetch(String phoneNumber,String type,RequestCallBack<String> callBack) {
		setCallback(callBack);
		post(phoneNumber,type);
	}


}
