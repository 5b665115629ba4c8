/*
 * Sends a like for one comment by POST to /shopComment/praise/ plus the comment id, with no keyed
 * values, and reports success as a fixed text. fetch stores the id and the callback before
 * posting, and parseResponse answers through that callback.
 */
package cn.fenterel.banquet.protocols;

import android.content.Context;

import cn.fenterel.banquet.http.KeyValuePair;
import cn.fenterel.banquet.log.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

public class ProtocolCommentLike extends SYTBaseProtocol {

	/**
	 * Read by getUrlDetail; until fetch runs it is null, and string concatenation then makes the
	 * path end in "null".
	 */
	private String commentID;

	public ProtocolCommentLike(Context context) {
		super(context);
	}

	@Override
	public String[] getKeys() {
		return new String[] {};
	}

	@Override
	KeyValuePair<Integer, ?> parseResponse(
			KeyValuePair<Integer, String> response) {
		Log.d("ProtocolCommentLike", response.getValue());
		JSONObject responseJson = JSON.parseObject(response.getValue());
		if (responseJson.getInteger("code") == 200) {
			// No data is parsed on success; the callback receives a fixed confirmation string.
			callback.onRequestSuccess("点赞成功", "");
		} else {
			callback.onRequestError(String.valueOf(response.getKey()),
					responseJson.getString("msg"));
		}
		return null;
	}

	@Override
	String getMethod() {
		return "POST";
	}

	@Override
	String getUrlDetail() {
		return "/shopComment/praise/" + commentID;
	}

	public void fetch(String commentID, RequestCallBack<String> callback) {
		this.commentID = commentID;
		setCallback(callback);
		post();
	}

}
