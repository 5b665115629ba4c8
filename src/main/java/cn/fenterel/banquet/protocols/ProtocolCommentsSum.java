/*
 * Fetches a shop's score summary by GET from /shopComment/getSummarize/ plus the shop id, and
 * copies six numbered fields of the reply into a ResponseSumComments. The shop id is fixed per
 * instance by the constructor, so one object serves one shop. fetch only sets the callback and
 * posts.
 */
package cn.fenterel.banquet.protocols;

import android.content.Context;

import cn.fenterel.banquet.beans.ResponseSumComments;
import cn.fenterel.banquet.http.KeyValuePair;
import cn.fenterel.banquet.log.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

public class ProtocolCommentsSum extends SYTBaseProtocol {

	private String sid;

	public ProtocolCommentsSum(Context context, String sid) {
		super(context);
		// Set once here and never changed, unlike the siblings that take their id in fetch.
		this.sid = sid;
	}

	@Override
	public String[] getKeys() {
		return new String[] {};
	}

	@Override
	String getUrlDetail() {
		return "/shopComment/getSummarize/" + sid;
	}

	@Override
	KeyValuePair<Integer, ?> parseResponse(
			KeyValuePair<Integer, String> response) {
		Log.d("ProtocolComments", response.getValue());
		JSONObject responseJson = JSON.parseObject(response.getValue());
		if (responseJson.getInteger("code") == 200) {
			// Relies on getData returning a non-null object from a freshly constructed
			// ResponseSumComments, since the setters below are called on it directly.
			ResponseSumComments data = new ResponseSumComments();
			JSONObject d = responseJson.getJSONObject("data");
			// The data object is keyed by position: "0" goes to setRecommend, "1" to
			// setEnviroment, "2" to setServe, "3" to setCucine, "4" to setTast and "5" to
			// setFeature.
			data.getData().setRecommend(d.getFloat("0"));
			data.getData().setEnviroment(d.getFloat("1"));
			data.getData().setServe(d.getFloat("2"));
			data.getData().setCucine(d.getFloat("3"));
			data.getData().setTast(d.getFloat("4"));
			data.getData().setFeature(d.getFloat("5"));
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

	public void fetch(RequestCallBack<ResponseSumComments> callback) {
		setCallback(callback);
		post();
	}

}
