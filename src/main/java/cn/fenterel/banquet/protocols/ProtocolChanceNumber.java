/*
 * Queries /lottery/chanceNum by GET with no parameters. On code 200 it binds the data object to
 * ChanceNumber for the callback. Any other code reports the body's msg, with the response key as
 * the error code.
 */
package cn.fenterel.banquet.protocols;

import android.content.Context;

import cn.fenterel.banquet.beans.ChanceNumber;
import cn.fenterel.banquet.http.KeyValuePair;
import cn.fenterel.banquet.log.LogUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

public class ProtocolChanceNumber extends SYTBaseProtocol {

	private static final String LOG_TAG = ProtocolChanceNumber.class
			.getSimpleName();

	public ProtocolChanceNumber(Context context) {
		super(context);
	}

	@Override
	public String[] getKeys() {
		return new String[] { };
	}

	@Override
	String getUrlDetail() {
		return "/lottery/chanceNum";
	}

	@Override
	String getMethod() {
		return "GET";
	}

	@Override
	KeyValuePair<Integer, ?> parseResponse(
			KeyValuePair<Integer, String> response) {
		LogUtils.d(getClass().getSimpleName(), response.getValue());
		JSONObject json = JSON.parseObject(response.getValue());
		int code = json.getInteger("code");

		if (code == 200) {
			// The result comes from data alone, re-serialised and parsed into ChanceNumber.
			JSONObject dataJson = json.getJSONObject("data");
			ChanceNumber chanceNumber = JSON.parseObject(dataJson.toJSONString(),
					ChanceNumber.class);
			callback.onRequestSuccess(chanceNumber, "");
		} else {
			callback.onRequestError(String.valueOf(response.getKey()),
					json.getString("msg"));
		}
		return null;
	}

	public void fetch( RequestCallBack<ChanceNumber> callback) {
		// setCallback runs first because parseResponse reports through callback.
		setCallback(callback);
		post();
	}
}
