/*
 * Submits user feedback by POST with content, source and mobile. fetch hands these values and the
 * callback to postWithCallback. parseResponse maps "data" to ResponseFeedback and passes the
 * server's "msg" along as the success message.
 */
package cn.fenterel.banquet.protocols;

import android.content.Context;
import android.util.Log;

import cn.fenterel.banquet.beans.ResponseFeedback;
import cn.fenterel.banquet.http.KeyValuePair;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

public class ProtocolFeedback extends SYTBaseProtocol {
	public ProtocolFeedback(Context context) {
		super(context);
	}

	private static final String LOG_TAG = "ProtocolFeedback";

	@Override
	public String[] getKeys() {
		// The same order as the three values fetch posts.
		return new String[] { "content", "source", "mobile" };
	}

	@Override
	String getUrlDetail() {
		return "/feedback/submit";
	}

	@Override
	KeyValuePair<Integer, ?> parseResponse(KeyValuePair<Integer, String> response) {
		// Uses Android's own Log at verbose level.
		Log.v(LOG_TAG, response.getValue());
		JSONObject result = JSON.parseObject(response.getValue());
		// On any code other than 200, the raw body goes to onRequestError and "data" is not read.
		if (result.getInteger("code") == 200) {
			JSONObject ja = result.getJSONObject("data");
			ResponseFeedback model = JSON.parseObject(ja.toJSONString(),
					ResponseFeedback.class);
			callback.onRequestSuccess(model, result.getString("msg"));
		}
		else
		callback.onRequestError(String.valueOf(response.getKey()), response.getValue());
		return null;
	}

	@Override
	String getMethod() {
		return "POST";
	}

	public void fetch(String content, String source, String mobile,
			RequestCallBack<ResponseFeedback> callback) {
		postWithCallback(callback, content, source, mobile);
	}

}
