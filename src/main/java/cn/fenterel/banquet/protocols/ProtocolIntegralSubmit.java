/*
 * Confirms a points-for-goods exchange order with a POST to /pointOrder/submit. fetch sets the
 * callback, then posts address_id, goods_id, goods_num and pay_password in the same order as
 * getKeys. On code 200 the data object becomes a ResponseIntegralSubmit for onRequestSuccess;
 * other codes report the server's msg.
 */
package cn.fenterel.banquet.protocols;

import android.content.Context;

import cn.fenterel.banquet.beans.ResponseIntegralSubmit;
import cn.fenterel.banquet.http.KeyValuePair;
import cn.fenterel.banquet.log.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * 确认商品积分兑换订单 	
 */
public class ProtocolIntegralSubmit extends SYTBaseProtocol {
	private static final String LOG_TAG="ProtocolIntegralSubmit";

	@Override
	public String[] getKeys() {
		// Every value, goods_num included, comes from fetch as a string; keep this list and
		// fetch's argument order aligned when adding fields.
		return new String[]{"address_id","goods_id","goods_num","pay_password"};
	}

	public ProtocolIntegralSubmit(Context context) {
		super(context);
	}

	@Override
	String getUrlDetail() {
		return "/pointOrder/submit";
	}

	@Override
	KeyValuePair<Integer, ?> parseResponse(KeyValuePair<Integer, String> response) {
		Log.d(LOG_TAG,response.getValue());
		JSONObject object = JSON.parseObject(response.getValue());
		if (object.getInteger("code")==200) {
			JSONObject data = object.getJSONObject("data");
			ResponseIntegralSubmit integralSubmits = JSON.parseObject(data.toJSONString(), ResponseIntegralSubmit.class);
			callback.onRequestSuccess(integralSubmits, "");
		}else {
			callback.onRequestError(String.valueOf(response.getKey()), object.getString("msg"));
		}
		return null;
	}

	@Override
	String getMethod() {
		return "POST";
	}

	public void fetch(String address_id,String goods_id,String goods_num,String pay_password,
			RequestCallBack<ResponseIntegralSubmit> callback) {
		setCallback(callback);
		post(address_id,goods_id,goods_num,pay_password);
	}
}
