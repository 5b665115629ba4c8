/*
 * Runs a lottery draw with a POST to /lottery/run that sends no parameters. On code 200 the
 * reply's "data" object is bound to AwardInfo and passed to the callback. fetch registers the
 * callback first and then calls post with no values, matching the empty key list.
 */
package cn.fenterel.banquet.protocols;

import android.content.Context;

import cn.fenterel.banquet.beans.AwardInfo;
import cn.fenterel.banquet.http.KeyValuePair;
import cn.fenterel.banquet.log.LogUtils;

public class ProtocolLuckyWheel extends SYTBaseProtocol {

	private final static String LOG_TAG = "ProtocolLuckyWheel";

	public ProtocolLuckyWheel(Context context) {
		super(context);
	}

	@Override
	public String[] getKeys() {
		// Empty because the draw takes no input from the caller.
		return new String[] {  };
	}

	@Override
	String getUrlDetail() {
		return "/lottery/run";
	}

	@Override
	KeyValuePair<Integer, ?> parseResponse(
			KeyValuePair<Integer, String> response) {
		LogUtils.d(getClass().getSimpleName(), response.getValue());
		com.alibaba.fastjson.JSONObject json = com.alibaba.fastjson.JSON
				.parseObject(response.getValue());
		if (json.getInteger("code") == 200) {

			com.alibaba.fastjson.JSONObject dataJson = json
					.getJSONObject("data");
			// "data" is turned back into a string and parsed again to bind it to AwardInfo.
			AwardInfo data = com.alibaba.fastjson.JSON.parseObject(dataJson
					.toJSONString(), AwardInfo.class);
			callback.onRequestSuccess(data, "");
		} else {
			// On any other code, the server's msg is reported with the HTTP key.
			callback.onRequestError(String.valueOf(response.getKey()),
					json.getString("msg"));
		}
		return null;
	}

	@Override
	String getMethod() {
		return "POST";
	}

	public void fetch(RequestCallBack<AwardInfo> callback) {
		setCallback(callback);
		this.post();
	}
}
