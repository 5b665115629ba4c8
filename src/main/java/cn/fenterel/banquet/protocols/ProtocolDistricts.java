/*
 * Fetches the region list with no parameters. fetch sets the callback and posts; parseResponse
 * maps the whole body to ResponseRegions and passes that object to onRequestSuccess when its code
 * is 200.
 */
package cn.fenterel.banquet.protocols;

import android.content.Context;

import cn.fenterel.banquet.beans.ResponseRegions;
import cn.fenterel.banquet.http.KeyValuePair;
import cn.fenterel.banquet.log.Log;

import com.alibaba.fastjson.JSON;

public class ProtocolDistricts extends SYTBaseProtocol {

	@Override
	protected boolean doCach() {
		return true;
	}
	public ProtocolDistricts(Context context) {
		super(context);
	}

	@Override
	public String[] getKeys() {
		// No keys, matching the empty post in fetch.
		return new String[] {};
	}

	@Override
	KeyValuePair<Integer, ?> parseResponse(KeyValuePair<Integer, String> response) {
		Log.d("ProtocolDistricts", response.getValue());
		// The whole body, including its code, is mapped, so the check below reads the code from
		// the mapped object.
		ResponseRegions dataResponse = JSON.parseObject(response.getValue(),
				ResponseRegions.class);

		if (dataResponse.getCode() == 200) {
			callback.onRequestSuccess(dataResponse, "");
		}
		else
		callback.onRequestError(String.valueOf(response.getKey()), response.getValue());
		
		// Returns null; results reach callers only through the callback.
		return null;
	}

	@Override
	String getMethod() {
		return "GET";
	}

	@Override
	String getUrlDetail() {
		return "/address/getRegions";
	}

	public void fetch(RequestCallBack<ResponseRegions> callback) {
		this.setCallback(callback);
		post();
	}
}
