/*
 * Posts an order id as "id" to the WeChat pay endpoint and turns the data object of a code-200
 * reply into a WXPay for the callback. Other codes report the msg field as an error.
 */
package cn.fenterel.banquet.protocols;

import android.content.Context;

import cn.fenterel.banquet.beans.WXPay;
import cn.fenterel.banquet.http.KeyValuePair;
import cn.fenterel.banquet.log.Log;

import com.alibaba.fastjson.JSON;

public class ProtocolOrderWeixin extends SYTBaseProtocol {
	public ProtocolOrderWeixin(Context context) {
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

		// One key, matched by the single value that fetch passes to post.
		return new String[] { "id" };
	}

	KeyValuePair<Integer, ?> parseResponse(KeyValuePair<Integer, String> data)
	{
		Log.d("ProtocolOrderWeixin", data.getValue());
		com.alibaba.fastjson.JSONObject jo= com.alibaba.fastjson.JSON.parseObject(data.getValue());
		if(jo.getInteger("code") == 200){

			com.alibaba.fastjson.JSONObject createResponse = jo.getJSONObject("data");
			WXPay wxPay  = JSON.parseObject(createResponse.toJSONString(), WXPay.class);
			callback.onRequestSuccess(wxPay,"");

		}else{
			// The response key is an Integer, so appending "" turns it into the string error code.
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
		return "/order/WxPay";
	}

	public void fetch(String id,RequestCallBack<WXPay> callback){
		setCallback(callback);
		post(id);
	}

}
