/*
 * Confirms receipt of a gift card order by POST to /giftcardOrder/receive/{id} and sends no body
 * parameters. Code 200 reports success with a null result. Other codes report the body's msg, with
 * the response key as the code string.
 */
package cn.fenterel.banquet.protocols;

import android.content.Context;

import cn.fenterel.banquet.http.KeyValuePair;
import cn.fenterel.banquet.log.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * 确认领取
 * 
 */
public class ProtocolCardOrderReceive extends SYTBaseProtocol {

	private static final String LOG_TAG = ProtocolCardOrderReceive.class
			.getSimpleName();
	/**
	 * fetch sets this right before postWithCallback, so the path includes the current order id.
	 */
	private String giftcard_order_id;

	public ProtocolCardOrderReceive(Context context) {
		super(context);
	}

	@Override
	public String[] getKeys() {
		return new String[] { };
	}

	@Override
	String getUrlDetail() {
		return "/giftcardOrder/receive/" + giftcard_order_id;

	}

	@Override
	String getMethod() {
		return "POST";
	}

	@Override
	KeyValuePair<Integer, ?> parseResponse(KeyValuePair<Integer, String> response) {
		Log.d("ProtocolCardOrderReceive", response.getValue());
		JSONObject json = JSON.parseObject(response.getValue());
		int code = json.getInteger("code");
		if (code == 200) {
			// No payload is returned; reaching this branch is itself the confirmation.
			callback.onRequestSuccess(null, "");
		} else {
			callback.onRequestError(String.valueOf(response.getKey()),json.getString("msg"));
		}
		return null;
	}

	public void fetch(String giftcard_order_id,
			RequestCallBack<Object> callback) {
		this.giftcard_order_id = giftcard_order_id;
		postWithCallback(callback);
	}

}
