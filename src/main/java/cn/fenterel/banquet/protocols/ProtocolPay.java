/*
 * Pays for an order with the user's pay password, posted as "id" and "pay_password". A code-200
 * reply yields an empty string to the callback, since no data is parsed.
 */
package cn.fenterel.banquet.protocols;

import android.content.Context;

import cn.fenterel.banquet.http.KeyValuePair;
import cn.fenterel.banquet.log.Log;

public class ProtocolPay extends SYTBaseProtocol {
	public ProtocolPay(Context context) {
		super(context);
	}

	@Override
	protected boolean doCach()
	{
		return false;
	}
	@Override
	public String[] getKeys()
	{

		return new String[] { "id","pay_password" };
	}

	KeyValuePair<Integer, ?> parseResponse(KeyValuePair<Integer, String> data)
	{
		Log.d("ProtocolPay", data.getValue());
		com.alibaba.fastjson.JSONObject jo= com.alibaba.fastjson.JSON.parseObject(data.getValue());
		if(jo.getInteger("code") == 200){

			callback.onRequestSuccess("","");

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
		return "/order/pay";
	}

	public void fetch(String orderid, String payPwd, RequestCallBack<String> callback){

		// The values follow the key order from getKeys: order id first, then password.
		postWithCallback(callback,  orderid,payPwd);
	}

}
