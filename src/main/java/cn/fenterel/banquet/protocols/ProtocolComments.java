/*
 * Fetches one page of a shop's comments by GET from /shopComment/getComment, passing sid and page
 * in that order, and maps the reply onto ResponseComments. The callback stored by fetch receives
 * either that bean or the server's msg with the response key.
 */
package cn.fenterel.banquet.protocols;

import android.content.Context;

import cn.fenterel.banquet.beans.ResponseComments;
import cn.fenterel.banquet.http.KeyValuePair;
import cn.fenterel.banquet.log.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

public class ProtocolComments extends SYTBaseProtocol {

	public ProtocolComments(Context context) {
		super(context);
	}

	@Override
	public String[] getKeys() {
		return new String[] { "sid", "page" };
	}

	@Override
	String getUrlDetail() {
		return "/shopComment/getComment";
	}

	@Override
	KeyValuePair<Integer, ?> parseResponse(
			KeyValuePair<Integer, String> response) {
		Log.d("ProtocolComments", response.getValue());
		JSONObject responseJson = JSON.parseObject(response.getValue());
		if (responseJson.getInteger("code") == 200) {
			// The whole envelope, not only its data member, is re-serialized and mapped, so
			// ResponseComments is shaped after the full reply including code.
			ResponseComments data = JSON.parseObject(
					responseJson.toJSONString(), ResponseComments.class);
			callback.onRequestSuccess(data, "");
		} else {
			callback.onRequestError(String.valueOf(response.getKey()),
					responseJson.getString("msg"));
		}
		return null;
	}

	@Override
	String getMethod() {
		return "GET";
	}

	public void fetch(String sid, int page,
			RequestCallBack<ResponseComments> callback) {
		setCallback(callback);
		// The int page follows sid, matching the order of names in getKeys.
		post(sid, page);
	}

}
