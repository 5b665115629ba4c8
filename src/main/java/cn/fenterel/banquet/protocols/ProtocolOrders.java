/*
 * Loads one page from "/user/getConsume" and delivers the data object of a code-200 reply as an
 * OrderInfo. Any other code goes to onRequestError with the msg field.
 */
package cn.fenterel.banquet.protocols;

import android.content.Context;

import cn.fenterel.banquet.beans.OrderInfo;
import cn.fenterel.banquet.http.KeyValuePair;
import cn.fenterel.banquet.log.Log;

import com.alibaba.fastjson.JSON;

public class ProtocolOrders extends SYTBaseProtocol {
	public ProtocolOrders(Context context) {
		super(context);
	}

	@Override
	public String[] getKeys()
	{

		return new String[]{ "page" };
	}
	@Override
	protected boolean doCach()
	{
		return false;
	}
	@Override
	KeyValuePair<Integer, ?> parseResponse(KeyValuePair<Integer, String> data) {
		Log.d("ProtocolOrders", data.getValue());
		com.alibaba.fastjson.JSONObject jo = com.alibaba.fastjson.JSON.parseObject(data.getValue());
		// The data object must be present on success, since toJSONString is called on it directly.
		if (jo.getInteger("code") == 200) {
			com.alibaba.fastjson.JSONObject result = jo.getJSONObject("data");
			OrderInfo orderInfo = new OrderInfo();
			orderInfo = JSON.parseObject(result.toJSONString(),OrderInfo.class);
			callback.onRequestSuccess(orderInfo, "");

		}else{
			callback.onRequestError(data.getKey()+"",jo.getString("msg"));
		}

		return null;
	}

	@Override
	String getMethod()
	{
		return "GET";
	}
	@Override
	String getUrlDetail()
	{
		return "/user/getConsume";
	}

	public void fetch(int page,RequestCallBack<OrderInfo> callback){
		setCallback(callback);
		// The int page is sent as the only value, under the "page" key named by getKeys.
		post(page);
	}

}
