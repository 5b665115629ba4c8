/*
 * Removes a favourite by POSTing the given sid to "/fav/del". A code-200 reply has its "data"
 * object mapped to CollectResponse for the callback. Keys, parsing and error reporting mirror
 * ProtocolUNPraise; only the path differs.
 */
package cn.fenterel.banquet.protocols;

import android.content.Context;

import cn.fenterel.banquet.beans.CollectResponse;
import cn.fenterel.banquet.http.KeyValuePair;
import cn.fenterel.banquet.log.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

public class ProtocolUnCollect extends SYTBaseProtocol {

	public ProtocolUnCollect(Context context) {
		super(context);
	}


	@Override
	public String[] getKeys() {
		return new String[]{"sid" };
	}


	@Override
	KeyValuePair<Integer, ?> parseResponse(
			KeyValuePair<Integer, String> httpResponse) {
		Log.d("ProtocolUnCollect", httpResponse.getValue());
		JSONObject json = JSON.parseObject(httpResponse.getValue());
		if (json.getInteger("code") == 200) {
			JSONObject data = json.getJSONObject("data");
			CollectResponse response = JSON.parseObject(data.toJSONString(),
					CollectResponse.class);
			callback.onRequestSuccess(response, "");
		} else {
			// The failure message comes from the "msg" field, and the code is the response key
			// converted to a string.
			callback.onRequestError( httpResponse.getKey()+"",json.getString("msg"));
		}
		return null;
	}

	@Override
	String getMethod() {
		return "POST";
	}

	@Override
	String getUrlDetail() {
		return "/fav/del";
	}
	
	public void fetch(String sid,RequestCallBack<CollectResponse> callback) {
		setCallback(callback);
		post(sid);
	}
}
