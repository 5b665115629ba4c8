/*
 * Fetches expiry data with a GET to /expires/index, sending no parameters. fetch registers the
 * callback through postWithCallback. parseResponse then checks the reply's code, turning the data
 * object into a ResponseExpire on 200 and otherwise reporting the server's msg text as the error.
 */
package cn.fenterel.banquet.protocols;

import android.content.Context;

import cn.fenterel.banquet.beans.ResponseExpire;
import cn.fenterel.banquet.http.KeyValuePair;
import cn.fenterel.banquet.log.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

public class ProtocolGetExpires extends SYTBaseProtocol{

	private static final String LOG_TAG="ProtocolGetExpires";
	
	public ProtocolGetExpires(Context context) {
		super(context);
	}

	@Override
	public String[] getKeys() {
		return new String[]{};
	}

	@Override
	String getUrlDetail() {
		return "/expires/index";
	}

	@Override
	KeyValuePair<Integer, ?> parseResponse(
			KeyValuePair<Integer, String> response) {
		Log.d(LOG_TAG, response.getValue());
		JSONObject object = JSON.parseObject(response.getValue());
		int code = object.getInteger("code");
		if (code==200) {
			JSONObject obj = object.getJSONObject("data");
			// Only the data object is mapped, so ResponseExpire's fields are matched against that
			// inner object, not against the envelope holding code and msg.
			ResponseExpire map = JSON.parseObject(obj.toJSONString(), ResponseExpire.class);
			callback.onRequestSuccess(map, "");
		}else {
			callback.onRequestError(String.valueOf(response.getKey()), object.getString("msg"));
		}
		return null;
	}

	@Override
	String getMethod() {
		return "GET";
	}
	
	public void fetch(RequestCallBack<ResponseExpire> callback){
		postWithCallback(callback);
	}
}
