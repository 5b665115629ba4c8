/*
 * Loads recommended home-page keywords with a POST to /recommend/keyword, sending no parameters,
 * with caching switched on through doCach. The body is parsed twice: once as a JSONObject to read
 * code and msg, then, on code 200, in full into HomeTags for onRequestSuccess.
 */
package cn.fenterel.banquet.protocols;

import android.content.Context;

import cn.fenterel.banquet.beans.HomeTags;
import cn.fenterel.banquet.http.KeyValuePair;
import cn.fenterel.banquet.log.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

public class ProtocolHomeTags extends SYTBaseProtocol{

	public ProtocolHomeTags(Context context) {
		super(context);
	}

	@Override
	protected boolean doCach() {
		return true;
	}

	@Override
	public String[] getKeys() {
		return new String[0];
	}

	@Override
	KeyValuePair<Integer, ?> parseResponse(
			KeyValuePair<Integer, String> response) {
		Log.d("ProtocolHomeTags", response.getValue());
		JSONObject object = JSON.parseObject(response.getValue());
		if (object.getInteger("code")==200) {
			HomeTags hotRecommends=JSON.parseObject(response.getValue(), HomeTags.class);
			callback.onRequestSuccess(hotRecommends, "");
		}else {
			// Failure messages come from the msg field rather than from the raw body.
			callback.onRequestError(String.valueOf(response.getKey()), object.getString("msg"));
		}
		return null;
	}

	@Override
	String getMethod() {
		return "POST";
	}

	@Override
	String getUrlDetail() {
		return "/recommend/keyword";
	}
	public void fetch(RequestCallBack<HomeTags> callback){
		setCallback(callback);
		post();
	}

}
