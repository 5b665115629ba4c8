/*
 * Fetches a gift card order's details by GET to /giftcardOrder/detail/{id}, taking the id from
 * fetch and sending no parameters. The body is logged at Android's verbose level. On code 200 its
 * data object is bound to ResponseCardOrderDetail for the callback. Other codes pass the response
 * key and the raw body to the error callback.
 */
package cn.fenterel.banquet.protocols;

import android.content.Context;
import android.util.Log;

import cn.fenterel.banquet.beans.ResponseCardOrderDetail;
import cn.fenterel.banquet.http.KeyValuePair;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * 礼品卡订单详情
 * 
 */
public class ProtocolCardOrderDetail extends SYTBaseProtocol {

	private static final String LOG_TAG = ProtocolCardOrderDetail.class
			.getSimpleName();
	/**
	 * Used only as the final path segment: order "A1" gives /giftcardOrder/detail/A1.
	 */
	private String giftcard_order_id;

	public ProtocolCardOrderDetail(Context context) {
		super(context);
	}

	@Override
	public String[] getKeys() {
		return new String[] { };
	}

	@Override
	String getUrlDetail() {
		return "/giftcardOrder/detail/" + giftcard_order_id;

	}

	@Override
	String getMethod() {
		return "GET";
	}

	@Override
	KeyValuePair<Integer, ?> parseResponse(KeyValuePair<Integer, String> response) {
		Log.v(LOG_TAG, response.getValue());
		JSONObject json = JSON.parseObject(response.getValue());
		int code = json.getInteger("code");
		if (code == 200) {
			// Only data is bound, so the code and msg wrapper is not part of the result.
			JSONObject dataJson=json.getJSONObject("data");
			ResponseCardOrderDetail orderdetail = JSON
					.parseObject(dataJson.toJSONString(),
							ResponseCardOrderDetail.class);
			callback.onRequestSuccess(orderdetail, "");
		} else {
			callback.onRequestError(String.valueOf(response.getKey()),response.getValue());
		}
		return null;
	}

	public void fetch(String giftcard_order_id,
			RequestCallBack<ResponseCardOrderDetail> callback) {
		// The id is stored before postWithCallback so that the path built for this request
		// includes it.
		this.giftcard_order_id = giftcard_order_id;
		postWithCallback(callback);
	}

}
