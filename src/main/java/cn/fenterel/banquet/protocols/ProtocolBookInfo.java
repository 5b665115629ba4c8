/*
 * Loads one reservation's details by GET, putting the reserve id into the path instead of sending
 * it as a parameter. It also answers false to the base doCach hook. The body is bound straight to
 * ResponseBookInfo, and its code decides between success and error.
 */
package cn.fenterel.banquet.protocols;

import android.content.Context;

import cn.fenterel.banquet.beans.ResponseBookInfo;
import cn.fenterel.banquet.http.KeyValuePair;
import cn.fenterel.banquet.log.Log;

import com.alibaba.fastjson.JSON;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 预订信息
 * 
 */
public class ProtocolBookInfo extends SYTBaseProtocol {

	/**
	 * fetch writes this just before post so that getUrlDetail can build the path; the value stays
	 * from the last call.
	 */
	private String reserve_id;

	public ProtocolBookInfo(Context context) {
		super(context);
	}

	@Override
	public String[] getKeys() {
		return new String[] { };
	}

	@Override
	protected boolean doCach() {
		return false;
	}

	@Override
	KeyValuePair<Integer, ?> parseResponse(KeyValuePair<Integer, String> response) {
		Log.d("ProtocolBookInfo", response.getValue());
		ResponseBookInfo json = JSON.parseObject(response.getValue(),
				ResponseBookInfo.class);
		if (json.getCode() == 200) {
			callback.onRequestSuccess(json, "");
		} else {
			// The error message is read with org.json; if the body does not parse, an empty object
			// makes optString return "" instead of throwing.
			JSONObject jsonObject;
			try {
				jsonObject = new JSONObject(response.getValue());
			} catch (JSONException e) {
				jsonObject = new JSONObject();
			}
			callback.onRequestError(String.valueOf(response.getKey()),jsonObject.optString("msg"));
		}
		return null;
	}

	@Override
	String getMethod() {
		return "GET";
	}

	@Override
	String getUrlDetail() {
		// For reserve id 42 this gives /reserve/detail/42; if fetch has not run, the field is null
		// and the path ends in "null".
		return "/reserve/detail/" + reserve_id;
	}

	public void fetch(String reserve_id, RequestCallBack<ResponseBookInfo> callback) {
		this.reserve_id = reserve_id;
		setCallback(callback);
		post();
	}

}
