/*
 * Fetches the list of combos for a sid, which is placed in the URL path, and parses the data array
 * of a code-200 reply into a List of PackName for the callback.
 */
package cn.fenterel.banquet.protocols;

import android.content.Context;

import cn.fenterel.banquet.beans.PackName;
import cn.fenterel.banquet.http.KeyValuePair;
import cn.fenterel.banquet.log.Log;

import com.alibaba.fastjson.JSON;

import java.util.List;

public class ProtocolPackNames  extends  SYTBaseProtocol {
	public ProtocolPackNames(Context context) {
		super(context);
	}
	@Override
	protected boolean doCach()
	{
		// Returns true, while the other doCach overrides shown here return false.
		return true;
	}
	@Override
	public String[] getKeys()
	{

		return new String[] { };
	}

	KeyValuePair<Integer, ?> parseResponse(KeyValuePair<Integer, String> data)
	{
		Log.d("ProtocolPackNames", data.getValue());
		com.alibaba.fastjson.JSONObject jo= com.alibaba.fastjson.JSON.parseObject(data.getValue());
		if(jo.getInteger("code") == 200){

			com.alibaba.fastjson.JSONArray jsonArray = jo.getJSONArray("data");
			List<PackName> packNames  = JSON.parseArray(jsonArray.toJSONString(),PackName.class);
			callback.onRequestSuccess(packNames,"");

		}else{
			// Unlike most protocols here, the error message is the whole raw response body, not
			// its msg field.
			callback.onRequestError(data.getKey()+"",data.getValue());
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
		return "/combo/list/"+sid;
	}
	private String sid;
	public void fetch(String sid,RequestCallBack<List<PackName>> callback){
		setCallback(callback);
		this.sid = sid;
		post();
	}


}
