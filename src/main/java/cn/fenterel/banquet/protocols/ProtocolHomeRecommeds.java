/*
 * Loads home-page slider recommendations with a GET to /api/recommend/slider, sending no
 * parameters, with caching turned off through doCach. The raw body is mapped straight into
 * ResponseHotRecommends, and that bean's own code decides between onRequestSuccess and
 * onRequestError.
 */
package cn.fenterel.banquet.protocols;

import android.content.Context;

import cn.fenterel.banquet.beans.ResponseHotRecommends;
import cn.fenterel.banquet.http.KeyValuePair;
import cn.fenterel.banquet.log.Log;

import com.alibaba.fastjson.JSON;

public class ProtocolHomeRecommeds extends SYTBaseProtocol{

	public ProtocolHomeRecommeds(Context context) {
		super(context);
	}

	@Override
	protected boolean doCach() {
		return false;
	}

	@Override
	public String[] getKeys() {
		return new String[0];
	}

	@Override
	KeyValuePair<Integer, ?> parseResponse(
			KeyValuePair<Integer, String> response) {
		Log.d(ProtocolHomeRecommeds.class.getSimpleName(), response.getValue());
		ResponseHotRecommends hotRecommends;
		// Any exception from the mapping is reported as an error carrying the raw body, and the
		// early return keeps the code check below from running on an unset value.
		try {
			hotRecommends=JSON.parseObject(response.getValue(), ResponseHotRecommends.class);
		} catch (Exception e) {
			callback.onRequestError(String.valueOf(response.getKey()), response.getValue());
			return null;
		}
		if (hotRecommends.getCode()==200) {
			callback.onRequestSuccess(hotRecommends, "");
		}else {
			callback.onRequestError(String.valueOf(response.getKey()), response.getValue());
		}
		return null;
	}

	@Override
	String getMethod() {
		return "GET";
	}

	@Override
	String getUrlDetail() {
		return "/api/recommend/slider";
	}
	public void fetch(RequestCallBack<ResponseHotRecommends> callback){
		setCallback(callback);
		post();
	}

}
