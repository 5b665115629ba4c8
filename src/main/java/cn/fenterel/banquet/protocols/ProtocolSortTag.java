/*
 * Loads the ordering rules with a GET to "/shop/orderRule" that sends no values, and passes the
 * whole reply, mapped to ResponseSort, to the callback. doCach returns true here. fetch sets the
 * callback before post so it is in place when the response is handled.
 */
package cn.fenterel.banquet.protocols;

import android.content.Context;

import cn.fenterel.banquet.beans.ResponseSort;
import cn.fenterel.banquet.http.KeyValuePair;
import cn.fenterel.banquet.log.Log;

import com.alibaba.fastjson.JSON;

public class ProtocolSortTag extends SYTBaseProtocol {
	private static final String LOG_TAG = "ProtocolSortTag";

	public ProtocolSortTag(Context context) {
		super(context);
	}

	@Override
	protected boolean doCach() {
		return true;
	}

	@Override
	public String[] getKeys() {
		return new String[] {};
	}

	@Override
	String getUrlDetail() {
		return "/shop/orderRule";
	}

	@Override
	KeyValuePair<Integer, ?> parseResponse(
			KeyValuePair<Integer, String> httpResponse) {
		Log.d("ProtocolSortTag", httpResponse.getValue());
		// The entire body, code included, is mapped straight into ResponseSort, and the success
		// check reads the code from that bean.
		ResponseSort dataResponse = JSON.parseObject(
				httpResponse.getValue(), ResponseSort.class);

		if (dataResponse.getCode() == 200) {
			callback.onRequestSuccess(dataResponse, "");
		} else {
			callback.onRequestError(httpResponse.getKey() + "",
					httpResponse.getValue());
		}

		return null;
	}

	@Override
	String getMethod() {
		return "GET";
	}

	public void fetch(RequestCallBack<ResponseSort> callback) {
		setCallback(callback);
		post();
	}

}
