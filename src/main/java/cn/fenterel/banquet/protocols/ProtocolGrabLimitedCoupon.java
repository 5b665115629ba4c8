/*
 * Claims a flash-sale coupon by id with a GET whose path embeds the id, sending no key-value
 * parameters. fetch stores the id before calling postWithCallback, and getUrlDetail reads that
 * field. Success carries no payload, while a failure reports the server's msg.
 */
package cn.fenterel.banquet.protocols;

import android.content.Context;

import cn.fenterel.banquet.http.KeyValuePair;
import cn.fenterel.banquet.log.LogUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * 抢夺闪销券 
 *
 */
public class ProtocolGrabLimitedCoupon extends SYTBaseProtocol {
	private static final String LOG_TAG = "ProtocolGrabLimitedCoupon";

	@Override
	public String[] getKeys() {
		return new String[]{};
	}

	public ProtocolGrabLimitedCoupon(Context context) {
		super(context);
	}

	@Override
	String getUrlDetail() {
		// For example, fetch("42", cb) gives /flashSale/take/42; before any fetch the id is null
		// and the path ends in "null".
		return "/flashSale/take/"+id;
	}

	@Override
	KeyValuePair<Integer, ?> parseResponse(KeyValuePair<Integer, String> response) {
		LogUtils.d(LOG_TAG, response.getValue());
		JSONObject object = JSON.parseObject(response.getValue());
		if (object.getInteger("code")==200) {
			callback.onRequestSuccess(null, "");
		} else {
			callback.onRequestError(String.valueOf(response.getKey()), object.getString("msg"));
		}
		return null;
	}

	@Override
	String getMethod() {
		return "GET";
	}
	
	private String id;

	public void fetch(String id,RequestCallBack<Object> callback) {
		this.id=id;
		postWithCallback(callback);
	}
}
