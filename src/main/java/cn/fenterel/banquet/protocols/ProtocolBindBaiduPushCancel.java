/*
 * Undoes the push binding made by ProtocolBindBaiduPush on the /push/unbindBaiduId path, with the
 * same three keys, fixed client type and parsing. A 200 code calls onRequestSuccess with empty
 * strings; any other code reports the JSON code and msg. fetch sets the callback first and then
 * posts the uid, the channel id and the client type in key order.
 */
package cn.fenterel.banquet.protocols;

import android.content.Context;

import cn.fenterel.banquet.http.KeyValuePair;
import cn.fenterel.banquet.log.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * Cancel the binding of the Baidu push user id and channel id of this device
 */
public class ProtocolBindBaiduPushCancel extends SYTBaseProtocol {

	/**
	 * This holds the same value that ProtocolBindBaiduPush sends when binding.
	 */
	private static final String PUSH_PLAT_FORM_ANDROID = "2";

	public ProtocolBindBaiduPushCancel(Context context) {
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
		Log.d("ProtocolBindBaiduPushCancel", response.getValue());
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
		return "/push/unbindBaiduId";
	}

	public void fetch(String baidu_uid, String baidu_channel_id,
			RequestCallBack<String> callback) {
		setCallback(callback);
		post(baidu_uid, baidu_channel_id, PUSH_PLAT_FORM_ANDROID);
	}
}
