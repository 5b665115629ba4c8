/*
 * Asks the server to prepare a UnionPay payment for one order id, posted as the "id" parameter,
 * and hands the data object of a successful reply to the callback as a UnionPayInfo.
 */
package cn.fenterel.banquet.protocols;

import android.content.Context;

import cn.fenterel.banquet.beans.UnionPayInfo;
import cn.fenterel.banquet.http.KeyValuePair;
import cn.fenterel.banquet.log.Log;

import com.alibaba.fastjson.JSON;

public class ProtocolOrderUnionPay extends SYTBaseProtocol {
	public ProtocolOrderUnionPay(Context context) {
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

		return new String[] { "id" };
	}

	KeyValuePair<Integer, ?> parseResponse(KeyValuePair<Integer, String> data)
	{
		// Logged under the tag "ProtocolOrderCreate" rather than this class's name, so search the
		// log for that tag.
		Log.d("ProtocolOrderCreate", data.getValue());
		com.alibaba.fastjson.JSONObject jo= com.alibaba.fastjson.JSON.parseObject(data.getValue());
		if(jo.getInteger("code") == 200){

			com.alibaba.fastjson.JSONObject result = jo.getJSONObject("data");
			UnionPayInfo info  = JSON.parseObject(result.toJSONString(), UnionPayInfo.class);
			callback.onRequestSuccess(info,"");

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
		return "/order/UnionPay";
	}

	public void fetch(String oid,RequestCallBack<UnionPayInfo> callback){
		// The callback is set first because parseResponse reports its result through it.
		setCallback(callback);
		post(oid);
	}

}
