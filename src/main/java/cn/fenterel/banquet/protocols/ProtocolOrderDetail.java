/*
 * Fetches one order's details by sending the order id in the URL path, and hands the data object
 * of a successful response to the callback as an OrderConsuming.
 */
package cn.fenterel.banquet.protocols;

import android.content.Context;

import cn.fenterel.banquet.beans.OrderConsuming;
import cn.fenterel.banquet.http.KeyValuePair;
import cn.fenterel.banquet.log.Log;

import com.alibaba.fastjson.JSON;

public class ProtocolOrderDetail extends SYTBaseProtocol {
	public ProtocolOrderDetail(Context context) {
		super(context);
	}

	@Override
	public String[] getKeys()
	{

		return new String[]{};
	}
	@Override
	protected boolean doCach()
	{
		return false;
	}
	@Override
	KeyValuePair<Integer, ?> parseResponse(KeyValuePair<Integer, String> data) {
		Log.d(getClass().getSimpleName(), data.getValue());
		com.alibaba.fastjson.JSONObject jo= com.alibaba.fastjson.JSON.parseObject(data.getValue());
		// Only code 200 counts as success. Any other code sends the response key as text, plus the
		// server's msg, to onRequestError.
		if(jo.getInteger("code") == 200){
			com.alibaba.fastjson.JSONObject result = jo.getJSONObject("data");
			OrderConsuming orderInfo = new OrderConsuming();
			orderInfo = JSON.parseObject(result.toJSONString(),OrderConsuming.class);
			callback.onRequestSuccess(orderInfo,"");

		}else{
			callback.onRequestError(data.getKey()+"",jo.getString("msg"));
		}

		return null;
	}

	@Override
	String getMethod()
	{
		return "POST";
	}
	@Override
	String getUrlDetail()
	{
		return "/order/detail/"+orderId;
	}

	private String orderId;
	public void fetch(String orderId,RequestCallBack<OrderConsuming> callback){
		// Stored before posting because getUrlDetail builds the path from it; for example, "42"
		// gives "/order/detail/42".
		this.orderId = orderId;
		postWithCallback(callback);
	}

}
