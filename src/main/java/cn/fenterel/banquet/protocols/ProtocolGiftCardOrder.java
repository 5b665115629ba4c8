/*
 * Submits a gift card exchange order as a POST to /giftcard/submitOrder. fetch takes four string
 * values in the order getKeys lists them and passes the callback both to setCallback and to
 * postWithCallback. In parseResponse, a code 200 reply yields a GiftCardOrder built from the data
 * object, and any other code sends the raw body to onRequestError.
 */
package cn.fenterel.banquet.protocols;

import android.content.Context;

import cn.fenterel.banquet.beans.GiftCardOrder;
import cn.fenterel.banquet.http.KeyValuePair;
import cn.fenterel.banquet.log.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * 兑换礼品卡 
 */
public class ProtocolGiftCardOrder extends SYTBaseProtocol {
	private static final String LOG_TAG = "ProtocolGiftCardOrder";

	@Override
	public String[] getKeys() {
		// Order matters: fetch passes address_id, invoice_title, s and u in this same sequence.
		return new String[]{"address_id", "invoice_title", "s", "u"};
	}

	public ProtocolGiftCardOrder(Context context) {
		super(context);
	}

	@Override
	String getUrlDetail() {
		return "/giftcard/submitOrder";
	}

	@Override
	KeyValuePair<Integer, ?> parseResponse(KeyValuePair<Integer, String> response) {
		
		Log.d(LOG_TAG, response.getValue());
		JSONObject object = JSON.parseObject(response.getValue());
		if (object.getInteger("code")==200) {
			JSONObject data = object.getJSONObject("data");
			GiftCardOrder order = JSON.parseObject(data.toJSONString(), GiftCardOrder.class);
			callback.onRequestSuccess(order, "");
		}else {
			callback.onRequestError(String.valueOf(response.getKey()), response.getValue());
		}
		return null;
	}

	@Override
	String getMethod() {
		return "POST";
	}

	public void fetch(String address_id,String invoice_title,String s,String u,
			RequestCallBack<GiftCardOrder> callback) {
		setCallback(callback);
		postWithCallback(callback,address_id,invoice_title,s,u);
	}
}
