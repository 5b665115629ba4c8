/*
 * Registers this device's Baidu push user id and channel id with the server by POSTing to
 * /push/baiduId, and doCach returns false. fetch adds a fixed client type, so the server receives
 * three values in the order of getKeys. Success carries only empty strings. On failure the code
 * passed on is the reply's JSON code, not the response key that most other protocols here use.
 */
package cn.fenterel.banquet.protocols;

import android.content.Context;

import cn.fenterel.banquet.http.KeyValuePair;
import cn.fenterel.banquet.log.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * Bind Baidu Push
 */
public class ProtocolBindBaiduPush extends SYTBaseProtocol {

	/**
	 * This fixed value is sent as client_type, and ProtocolBindBaiduPushCancel sends the same
	 * value.
	 */
	private static final String PUSH_PLAT_FORM_ANDROID = "2";

	public ProtocolBindBaiduPush(Context context) {
		super(context);
	}

	@Override
	protected boolean doCach() {
		return false;
	}

	@Override
	public String[] getKeys() {
		return new String[] { "baidu_uid", "baidu_channel_id", "client_type" };
	}

	@Override
	KeyValuePair<Integer, ?> parseResponse(
			KeyValuePair<Integer, String> response) {
		Log.d("ProtocolBindBaiduPush", response.getValue());
		JSONObject jsonobject = JSON.parseObject(response.getValue());
		int code = jsonobject.getInteger("code");
		if (code == 200) {
			callback.onRequestSuccess("", "");
		} else {
			callback.onRequestError(String.valueOf(code),
					jsonobject.getString("msg"));
		}
		return null;
	}

	@Override
	String getMethod() {
		return "POST";
	}

	@Override
	String getUrlDetail() {
		return "/push/baiduId";
	}

	/**
	 * Binds the Baidu push user id and channel id of this device
	 * 
	 * @param baidu_uid
	 * @param baidu_channel_id
	 * @param callback
	 */
	public void fetch(String baidu_uid, String baidu_channel_id,
			RequestCallBack<String> callback) {
		setCallback(callback);
		post(baidu_uid, baidu_channel_id, PUSH_PLAT_FORM_ANDROID);
	}
}
