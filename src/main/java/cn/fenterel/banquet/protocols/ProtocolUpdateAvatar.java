/*
 * Uploads an avatar as a file POST to "/user/uploadAvatar" with no other form keys. On code 200
 * only the "avatar" string inside "data" is handed to the callback, so callers receive a single
 * string rather than a bean.
 */
package cn.fenterel.banquet.protocols;

import android.content.Context;

import cn.fenterel.banquet.http.KeyValuePair;
import cn.fenterel.banquet.log.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.File;

public class ProtocolUpdateAvatar extends SYTBaseProtocol {

	public ProtocolUpdateAvatar(Context context) {
		super(context);
	}

	@Override
	public String[] getKeys() {
		return new String[] {};
	}

	@Override
	KeyValuePair<Integer, ?> parseResponse(
			KeyValuePair<Integer, String> httpResponse) {
		Log.d("ProtocolInfoUpdate", httpResponse.getValue());
		JSONObject json = JSON.parseObject(httpResponse.getValue());
		if (json.getInteger("code") == 200) {
			String avatar = json.getJSONObject("data").getString("avatar");
			callback.onRequestSuccess(avatar, "");
		} else {
			callback.onRequestError( httpResponse.getKey()+"",json.getString("msg"));
		}
		return null;
	}

	@Override
	String getMethod() {
		return "POST";
	}

	@Override
	String getUrlDetail() {
		return "/user/uploadAvatar";
	}
	
	public void fetch(File avatar,RequestCallBack<String> callback) {
		setCallback(callback);
		// The file is sent under the label "avatar", the same name as the field later read back
		// from the reply.
		postWithFile(avatar, "avatar");
	}
}
