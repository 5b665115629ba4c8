/*
 * Requests payment info by POSTing, with no form values, to "/payment/UnionPay/" followed by the
 * payment id, then maps the "data" of a code-200 reply to UnionPayInfo. fetch stores payment_id
 * before postWithCallback because getUrlDetail builds the path from that field.
 */
package cn.fenterel.banquet.protocols;

import android.content.Context;

import cn.fenterel.banquet.beans.UnionPayInfo;
import cn.fenterel.banquet.http.KeyValuePair;
import cn.fenterel.banquet.log.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

public class ProtocolUnionPay extends SYTBaseProtocol {
	private static final String LOG_TAG = "ProtocolUnionPay";

	public ProtocolUnionPay(Context mcontext) {
		super(mcontext);
	}

	private String payment_id;

	@Override
	public String[] getKeys() {
		return new String[] {  };
	}

	@Override
	String getUrlDetail() {
		// For example, payment_id "123" gives "/payment/UnionPay/123". If the id was never set, +
		// yields "/payment/UnionPay/null".
		return "/payment/UnionPay/"+payment_id ;
	}

	@Override
	KeyValuePair<Integer, ?> parseResponse(
			KeyValuePair<Integer, String> httpResponse) {
		Log.d("ProtocolUnionPay", httpResponse.getValue());
		JSONObject option = JSON.parseObject(httpResponse.getValue());
		if (option.getInteger("code") == 200) {
			JSONObject data = option.getJSONObject("data");
			UnionPayInfo unionpay = JSON.parseObject(data.toJSONString(),
					UnionPayInfo.class);
			callback.onRequestSuccess(unionpay, "");
		} else {
			callback.onRequestError( httpResponse.getKey()+"",option.getString("msg"));
		}

		return null;
	}

	@Override
	String getMethod() {
		return "POST";
	}

	public void fetch(String payment_id,RequestCallBack<UnionPayInfo> callback) {
		this.payment_id=payment_id;
		postWithCallback(callback);
	}

}
