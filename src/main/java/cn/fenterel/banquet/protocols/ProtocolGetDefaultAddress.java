/*
 * Requests the user's default address with a GET to /userAddress/getDefault, sending no
 * parameters. fetch hands the callback to the inherited postWithCallback. parseResponse then reads
 * the JSON reply: a code of 200 maps its data object to a DefaultAddress passed to
 * onRequestSuccess, and anything else goes to onRequestError.
 */
package cn.fenterel.banquet.protocols;

import android.content.Context;

import cn.fenterel.banquet.beans.DefaultAddress;
import cn.fenterel.banquet.http.KeyValuePair;
import cn.fenterel.banquet.log.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * 获取用户默认信息
 *
 */
public class ProtocolGetDefaultAddress extends SYTBaseProtocol{

	private static final String LOG_TAG="ProtocolGetDefaultAddress";
	
	public ProtocolGetDefaultAddress(Context context) {
		super(context);
	}

	@Override
	public String[] getKeys() {
		return new String[]{};
	}

	@Override
	String getUrlDetail() {
		return "/userAddress/getDefault";
	}

	@Override
	KeyValuePair<Integer, ?> parseResponse(
			KeyValuePair<Integer, String> response) {
		Log.d(LOG_TAG, response.getValue());
		JSONObject object = JSON.parseObject(response.getValue());
		// getInteger yields an Integer, so a reply must carry code; without it the null cannot
		// unbox to int and this line throws.
		int code = object.getInteger("code");
		if (200 == code) {
			JSONObject obj = object.getJSONObject("data");
			DefaultAddress dAddress = JSON.parseObject(obj.toJSONString(), DefaultAddress.class);
			callback.onRequestSuccess(dAddress, "");
		}else {
			// Unlike the success path, the error message here is the whole raw body, not the msg
			// field.
			callback.onRequestError(String.valueOf(response.getKey()), response.getValue());
		}
		return null;
	}

	@Override
	String getMethod() {
		return "GET";
	}
	
	public void fetch(RequestCallBack<DefaultAddress> callback){
		postWithCallback(callback);
	}
}
