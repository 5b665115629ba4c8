/*
 * Updates the user's sex and nickname with a POST to /user/updateUserInfo. fetch sets the callback
 * and posts both values in getKeys order. The reply's msg text is what reaches the callback, on
 * code 200 as well as on failure.
 */
package cn.fenterel.banquet.protocols;

import android.content.Context;

import cn.fenterel.banquet.http.KeyValuePair;
import cn.fenterel.banquet.log.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * 修改信息 
 *
 */
public class ProtocolInfoUpdate extends SYTBaseProtocol {

	public ProtocolInfoUpdate(Context context) {
		super(context);
	}
	@Override
	public String[] getKeys() {
		return new String[]{"sex","nickname"};
	}

	@Override
	KeyValuePair<Integer, ?> parseResponse(
			KeyValuePair<Integer, String> response) {
		Log.d("ProtocolInfoUpdate", response.getValue());
		JSONObject object = JSON.parseObject(response.getValue());
		if (200==object.getInteger("code")) {
			// No bean is built; the success value is just the msg string, matching the callback's
			// String type.
			callback.onRequestSuccess(object.getString("msg"), "");
		}else{
			callback.onRequestError(String.valueOf(response.getKey()), object.getString("msg"));
		}
		return null;
	}

	@Override
	String getMethod() {
		return "POST";
	}

	@Override
	String getUrlDetail() {
		return "/user/updateUserInfo";
	}

	public void fetch(String sex,String nickname,RequestCallBack<String> callback) {
		setCallback(callback);
		post(sex,nickname);
	}
}
