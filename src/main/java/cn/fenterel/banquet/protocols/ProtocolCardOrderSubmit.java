/*
 * Places a gift card order by POST to /giftcardOrder/submit with five parameters. On code 200 the
 * data object becomes a ResponseCardOrderSubmit for the callback. Any other code sends the
 * response key and the raw body as the error.
 */
package cn.fenterel.banquet.protocols;

import android.content.Context;
import android.util.Log;

import cn.fenterel.banquet.beans.ResponseCardOrderSubmit;
import cn.fenterel.banquet.http.KeyValuePair;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * 提交礼品卡订单
 * 
 */
public class ProtocolCardOrderSubmit extends SYTBaseProtocol {

	private static final String LOG_TAG = ProtocolCardOrderSubmit.class
			.getSimpleName();
	public ProtocolCardOrderSubmit(Context context) {
		super(context);
	}

	@Override
	public String[] getKeys() {
		// The names must match fetch's argument order in postWithCallback: address_id,
		// invoice_title, giftcard_package_id, s, u.
		return new String[] { "address_id", "invoice_title", "giftcard_package_id","s","u" };
	}

	@Override
	String getUrlDetail() {
		return "/giftcardOrder/submit";

	}

	@Override
	String getMethod() {
		return "POST";
	}

	@Override
	KeyValuePair<Integer, ?> parseResponse(KeyValuePair<Integer, String> response) {
		// Logs with Android's own Log at verbose level, under this class's simple name.
		Log.v(LOG_TAG, response.getValue());
		JSONObject json = JSON.parseObject(response.getValue());
		int code = json.getInteger("code");
		if (code == 200) {
			// Binding from data leaves out the outer code and msg.
			JSONObject dataJson=json.getJSONObject("data");
			ResponseCardOrderSubmit orderdetail = JSON
					.parseObject(dataJson.toJSONString(),
							ResponseCardOrderSubmit.class);
			callback.onRequestSuccess(orderdetail, "");
		} else {
			callback.onRequestError(String.valueOf(response.getKey()),response.getValue());
		}
		return null;
	}

	public void fetch(String address_id, String invoice_title, String giftcard_package_id,String s,String u,
	RequestCallBack<ResponseCardOrderSubmit> callback) {
		postWithCallback(callback,address_id,invoice_title,giftcard_package_id,s,u);
	}

}
