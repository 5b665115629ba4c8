/*
 * Requests the list of unpaid bills by POSTing to /order/unpaidList with no parameters, and doCach
 * returns false. On a 200 code the whole reply is bound to ResponseBills and passed to the
 * callback; otherwise the response key and the server's msg field are reported. fetch sets the
 * callback first and then calls post, so the callback is in place when parseResponse runs.
 */
package cn.fenterel.banquet.protocols;

import android.content.Context;

import cn.fenterel.banquet.beans.ResponseBills;
import cn.fenterel.banquet.http.KeyValuePair;
import cn.fenterel.banquet.log.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * Unpaid bill list
 */
public class ProtocolBills extends SYTBaseProtocol {

	public ProtocolBills(Context context) {
		super(context);
	}

	@Override
	public String[] getKeys() {
		return new String[] {};
	}

	@Override
	protected boolean doCach() {
		return false;
	}

	@Override
	KeyValuePair<Integer, ?> parseResponse(
			KeyValuePair<Integer, String> response) {
		Log.d("ProtocolBills", response.getValue());
		JSONObject jsonobject = JSON.parseObject(response.getValue());
		int code = jsonobject.getInteger("code");
		if (code == 200) {
			ResponseBills bills = new ResponseBills();
			// The parsed object replaces the one created on the line above.
			bills = JSON.parseObject(jsonobject.toJSONString(),
					ResponseBills.class);
			callback.onRequestSuccess(bills, "");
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
		return "/order/unpaidList";
	}

	/***
	 * Request the unpaid list
	 * 
	 * @param callback
	 */
	public void fetch(RequestCallBack<ResponseBills> callback) {

		setCallback(callback);
		post();
	}
}
