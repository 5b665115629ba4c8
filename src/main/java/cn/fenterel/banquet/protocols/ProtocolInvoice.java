/*
 * Loads the user's saved invoice entries with a GET to /user/getUserInvoice, sending no
 * parameters, with caching off through doCach. On code 200 the data array is mapped element by
 * element into a List of Invoice; any other code reports the server's msg.
 */
package cn.fenterel.banquet.protocols;

import android.content.Context;

import cn.fenterel.banquet.beans.Invoice;
import cn.fenterel.banquet.http.KeyValuePair;
import cn.fenterel.banquet.log.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

/**
 * 获取用户发票
 *
 */
public class ProtocolInvoice extends SYTBaseProtocol{

	public ProtocolInvoice(Context context) {
		super(context);
	}

	@Override
	public String[] getKeys() {
		return new String[0];
	}

	@Override
	protected boolean doCach() {
		return false;
	}

	@Override
	KeyValuePair<Integer, ?> parseResponse(
			KeyValuePair<Integer, String> response) {
		Log.d("ProtocolInvoice", response.getValue());
		JSONObject object = JSON.parseObject(response.getValue());
		if (object.getInteger("code")==200) {
			// Expects data to be a JSON array; an empty array yields an empty list for the
			// callback.
			JSONArray jsonArray = object.getJSONArray("data");
			List<Invoice> invoices=JSON.parseArray(jsonArray.toJSONString(), Invoice.class);
			callback.onRequestSuccess(invoices, "");
		}else{
			callback.onRequestError(String.valueOf(response.getKey()), object.getString("msg"));
		}
		return null;
	}

	@Override
	String getMethod() {
		return "GET";
	}

	@Override
	String getUrlDetail() {
		return "/user/getUserInvoice";
	}

	public void fetch(RequestCallBack<List<Invoice>> callback) {
		setCallback(callback);
		post();
	}
}
