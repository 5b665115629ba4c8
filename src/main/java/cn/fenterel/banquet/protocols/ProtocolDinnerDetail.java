/*
 * Fetches the details of one dinner by GET from /dinner/view/ plus its id, and maps the data
 * member of the reply onto DinnerDetail. fetch must assign dinner_id before posting, because
 * getUrlDetail builds the path from it. The id stays on the instance, so a later fetch overwrites
 * it.
 */
package cn.fenterel.banquet.protocols;

import android.content.Context;

import cn.fenterel.banquet.beans.DinnerDetail;
import cn.fenterel.banquet.http.KeyValuePair;
import cn.fenterel.banquet.log.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

public class ProtocolDinnerDetail extends SYTBaseProtocol {

	private static final String LOG_TAG = "ProtocolDinnerDetail";
	/**
	 * Null until the first fetch; string concatenation would then give a path ending in "null".
	 */
	private String dinner_id;

	public ProtocolDinnerDetail(Context context) {
		super(context);
	}

	@Override
	public String[] getKeys() {
		return new String[] {};
	}

	@Override
	String getUrlDetail() {
		return "/dinner/view/" + dinner_id;
	}

	@Override
	KeyValuePair<Integer, ?> parseResponse(
			KeyValuePair<Integer, String> response) {
		Log.d("ProtocolDinnerDetail", response.getValue());
		JSONObject responseJson = JSON.parseObject(response.getValue());
		if (responseJson.getInteger("code") == 200) {
			// Only data is mapped; code and msg are used just to choose the branch and to fill the
			// error message.
			JSONObject d = responseJson.getJSONObject("data");
			DinnerDetail data = JSON.parseObject(d.toJSONString(),
					DinnerDetail.class);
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

	public void fetch(String dinner_id,
			RequestCallBack<DinnerDetail> callback) {
		this.dinner_id = dinner_id;
		postWithCallback(callback);
	}

}
