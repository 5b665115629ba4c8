/*
 * Deletes one user address by POST to /userAddress/delete/ plus its id, with no keyed values.
 * fetch stores the id and hands the callback to postWithCallback. parseResponse checks for an
 * empty body before parsing.
 */
package cn.fenterel.banquet.protocols;

import android.content.Context;
import android.text.TextUtils;

import cn.fenterel.banquet.http.KeyValuePair;
import cn.fenterel.banquet.log.Log;

import com.alibaba.fastjson.JSONObject;

public class ProtocolDeleteAddress extends SYTBaseProtocol {

	private static final String LOG_TAG = "ProtocolDeleteAddress";
	/**
	 * Read by getUrlDetail to build the path; each fetch overwrites it.
	 */
	private String address_id;

	public ProtocolDeleteAddress(Context context) {
		super(context);
	}

	@Override
	public String[] getKeys() {
		return new String[] {};
	}

	@Override
	String getUrlDetail() {
		return "/userAddress/delete/" + address_id;
	}

	@Override
	KeyValuePair<Integer, ?> parseResponse(
			KeyValuePair<Integer, String> response) {
		Log.d(LOG_TAG, response.getValue());
		// TextUtils.isEmpty covers both null and empty text; either one ends in an error with an
		// empty code and a fixed message, without parsing.
		if (TextUtils.isEmpty(response.getValue())) {
			callback.onRequestError("", "数据出错");
			return null;
		}
		JSONObject json = JSONObject.parseObject(response.getValue());
		// getIntValue yields 0 for a missing code, so such a reply falls into the error branch
		// instead of throwing.
		if (json.getIntValue("code") == 200) {
			// Success carries empty strings for both arguments; no data is read.
			callback.onRequestSuccess("","");
		}else {
			callback.onRequestError(""+String.valueOf(response.getKey()), json.getString("msg"));
		}
		return null;
	}

	@Override
	String getMethod() {
		return "POST";
	}

	public void fetch(String address_id, RequestCallBack<String> callback) {
		this.address_id = address_id;
		postWithCallback(callback);
	}
}
