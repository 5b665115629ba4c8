/*
 * Fetches package details for one shop by GET from /package/detail/ plus the shop id, and maps the
 * whole reply onto ResponseDishHelper. fetch assigns sid and then hands the callback to
 * postWithCallback; parseResponse answers with the bean or with the server's msg.
 */
package cn.fenterel.banquet.protocols;

import android.content.Context;

import cn.fenterel.banquet.beans.ResponseDishHelper;
import cn.fenterel.banquet.http.KeyValuePair;
import cn.fenterel.banquet.log.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

public class ProtocolDishHelper extends SYTBaseProtocol {

	private static final String LOG_TAG = "ProtocolDishHelper";
	private String sid;

	public ProtocolDishHelper(Context context) {
		super(context);
	}

	@Override
	public String[] getKeys() {
		return new String[] {};
	}

	@Override
	String getUrlDetail() {
		return "/package/detail/" + sid;
	}

	@Override
	KeyValuePair<Integer, ?> parseResponse(
			KeyValuePair<Integer, String> response) {
		// Logs under the runtime class's simple name, not the LOG_TAG constant.
		Log.d(this.getClass().getSimpleName(), response.getValue());
		JSONObject responseJson = JSON.parseObject(response.getValue());
		if (responseJson.getInteger("code") == 200) {
			// The full envelope is re-serialized and mapped, so ResponseDishHelper sees code, msg
			// and data together.
			ResponseDishHelper data = JSON.parseObject(
					responseJson.toJSONString(), ResponseDishHelper.class);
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

	public void fetch(String sid, RequestCallBack<ResponseDishHelper> callback) {
		// Assigned before posting, since getUrlDetail reads it; it persists on the instance until
		// the next fetch.
		this.sid = sid;
		postWithCallback(callback);
	}

}
