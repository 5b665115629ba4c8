/*
 * Submits a shop comment by POST to /shopComment/add, with six numeric scores, the text and an
 * images string, and turns the reply into a Comment for the caller. fetch stores the callback and
 * posts the values. parseResponse then reads the JSON envelope and answers through that same
 * callback, with either the parsed data member or the server's msg.
 */
package cn.fenterel.banquet.protocols;

import android.content.Context;

import cn.fenterel.banquet.beans.Comment;
import cn.fenterel.banquet.http.KeyValuePair;
import cn.fenterel.banquet.log.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

public class ProtocolComment extends SYTBaseProtocol {

	public ProtocolComment(Context context) {
		super(context);
	}

	@Override
	public String[] getKeys() {
		return new String[] { "sid", "oid", "content", "recommend_score",
				"env_score", "service_score", "cuisine_score", "flavor_score",
				"feature_score", "images" };
	}

	@Override
	String getUrlDetail() {
		return "/shopComment/add";
	}

	@Override
	KeyValuePair<Integer, ?> parseResponse(
			KeyValuePair<Integer, String> response) {
		Log.d("ProtocolComment", response.getValue());
		JSONObject responseJson = JSON.parseObject(response.getValue());
		// getInteger returns an Integer, so a reply with no code field throws NullPointerException
		// on unboxing and reaches neither callback branch.
		if (responseJson.getInteger("code") == 200) {
			JSONObject d = responseJson.getJSONObject("data");
			Comment data = JSON.parseObject(d.toJSONString(), Comment.class);
			callback.onRequestSuccess(data, "");
		} else {
			// The reported error code is the response pair's integer key as text, not the JSON
			// code; the message is the server's msg.
			callback.onRequestError(String.valueOf(response.getKey()),
					responseJson.getString("msg"));
		}
		// Results reach the caller only through the callback; this method always returns null.
		return null;
	}

	@Override
	String getMethod() {
		return "POST";
	}

	public void fetch(String sid, String oid, String content,
			double recommend_score, double env_score, double service_score,
			double cuisine_score, double flavor_score, double feature_score,
			String images, RequestCallBack<Comment> callback) {
		setCallback(callback);
		post(sid, oid, content, recommend_score, env_score, service_score,
				cuisine_score, flavor_score, feature_score, images);
	}

}
