/*
 * Fetches every region in one call with no parameters. fetch hands the callback to
 * postWithCallback. parseResponse maps the whole body to ResponseAllRegions on code 200, or sends
 * the raw body to onRequestError.
 */
package cn.fenterel.banquet.protocols;

import android.content.Context;

import cn.fenterel.banquet.beans.ResponseAllRegions;
import cn.fenterel.banquet.http.KeyValuePair;
import cn.fenterel.banquet.log.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

public class ProtocolGetAllRegions extends SYTBaseProtocol {

	@Override
	protected boolean doCach() {
		return true;
	}
	private static final String LOG_TAG = "ProtocolGetAllRegions";
	public ProtocolGetAllRegions(Context context) {
		super(context);
	}

	@Override
	public String[] getKeys() {
		// No keys, because fetch posts no values.
		return new String[]{};
	}

	@Override
	String getUrlDetail() {
		return "/address/getAllRegions";
	}

	@Override
	KeyValuePair<Integer, ?> parseResponse(KeyValuePair<Integer, String> response) {
		Log.d(LOG_TAG, response.getValue());
		JSONObject result = JSON.parseObject(response.getValue());
		if (result.getInteger("code") == 200) {
			// The full envelope, not only "data", is mapped into ResponseAllRegions.
			ResponseAllRegions model = JSON.parseObject(result.toJSONString(),
					ResponseAllRegions.class);
		   callback.onRequestSuccess(model, "");
		}
		else
		callback.onRequestError(String.valueOf(response.getKey()), response.getValue());
		// Null; the callback carries the outcome.
		return null;
	
	}

	@Override
	String getMethod() {
		return "GET";
	}

	public void fetch(RequestCallBack<ResponseAllRegions> callback) {
		postWithCallback(callback);
	}

}
