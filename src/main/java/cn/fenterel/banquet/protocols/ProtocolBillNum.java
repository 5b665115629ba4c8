/*
 * Asks the server how many bills are unpaid by POSTing to /order/unpaidNum with no parameters, and
 * delivers the count as an Integer. doCach returns false here, as it does for the other
 * unpaid-bill protocols. On failure the response key and the server's msg text are reported.
 */
package cn.fenterel.banquet.protocols;

import android.content.Context;

import cn.fenterel.banquet.http.KeyValuePair;
import cn.fenterel.banquet.log.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * Request the number of unpaid bills
 */
public class ProtocolBillNum extends SYTBaseProtocol {

	public ProtocolBillNum(Context context) {
		super(context);
	}


	@Override
	protected boolean doCach() {
		return false;
	}

	@Override
	public String[] getKeys() {
		return new String[] {};
	}

	@Override
	KeyValuePair<Integer, ?> parseResponse(
			KeyValuePair<Integer, String> response) {
		Log.d("ProtocolPay", response.getValue());
		JSONObject jsonobject = JSON.parseObject(response.getValue());
		int code = jsonobject.getInteger("code");
		if (code == 200) {
			JSONObject json = jsonobject.getJSONObject("data");
			// getIntValue gives 0 when unpaid_num is missing, so a data object of {} reports 0
			// unpaid bills.
			int num = json.getIntValue("unpaid_num");
			callback.onRequestSuccess(num, "");
		} else {
			callback.onRequestError(String.valueOf(response.getKey()), jsonobject.getString("msg"));
		}
		return null;
	}

	@Override
	String getMethod() {
		return "POST";
	}

	@Override
	String getUrlDetail() {
		return "/order/unpaidNum";
	}

	/***
	 * Request the unpaid number
	 * 
	 * @param callback
	 */
	public void fetch(RequestCallBack<Integer> callback) {
		// The callback is set before post so that parseResponse can report through it.
		setCallback(callback);
		post();
	}
}
