/*
 * Fetches one point order's details by id. fetch stores the id for the path and hands the callback
 * to postWithCallback with no keyed values. parseResponse maps "data" to ResponseExchangeDetail on
 * code 200 and otherwise passes the raw body to onRequestError.
 */
package cn.fenterel.banquet.protocols;

import android.content.Context;

import cn.fenterel.banquet.beans.ResponseExchangeDetail;
import cn.fenterel.banquet.http.KeyValuePair;
import cn.fenterel.banquet.log.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

public class ProtocolExchageDetail extends SYTBaseProtocol {
	public ProtocolExchageDetail(Context context) {
		super(context);
	}

	private static final String LOG_TAG = "ProtocolExchageDetail";

	@Override
	public String[] getKeys() {
		return new String[] {};
	}

	@Override
	String getUrlDetail() {
		// For point_order_id "9" this yields "/pointOrder/detail/9".
		return "/pointOrder/detail/" + point_order_id;
	}

	@Override
	KeyValuePair<Integer, ?> parseResponse(KeyValuePair<Integer, String> response) {
		Log.d(LOG_TAG, response.getValue());
		JSONObject result = JSON.parseObject(response.getValue());
		// Only the "data" object is mapped into the model, not the outer envelope.
		if (result.getInteger("code") == 200) {
			JSONObject ja = result.getJSONObject("data");
			ResponseExchangeDetail model = JSON.parseObject(ja.toJSONString(),
					ResponseExchangeDetail.class);
			callback.onRequestSuccess(model, "");
		} else
			callback.onRequestError(String.valueOf(response.getKey()),
					response.getValue());
		// Always null; the callback carries the outcome.
		return null;

	}

	@Override
	String getMethod() {
		return "GET";
	}

	private String  point_order_id;

	public void fetch(String point_order_id,
			RequestCallBack<ResponseExchangeDetail> callback) {
		// Assigned before postWithCallback so the path built from it is already set.
		this.point_order_id = point_order_id;
		postWithCallback(callback);
	}
}
