/*
 * Loads one combo's details. The sid goes into the URL path and combo_id is sent as the "combo_id"
 * parameter; the data object of a code-200 reply reaches the callback as a ParkDetail.
 */
package cn.fenterel.banquet.protocols;

import android.content.Context;

import cn.fenterel.banquet.beans.ParkDetail;
import cn.fenterel.banquet.http.KeyValuePair;
import cn.fenterel.banquet.log.Log;

import com.alibaba.fastjson.JSON;

public class ProtocolPackDetail  extends SYTBaseProtocol {
	public ProtocolPackDetail(Context context) {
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

		return new String[] { "combo_id" };
	}

	KeyValuePair<Integer, ?> parseResponse(KeyValuePair<Integer, String> data)
	{
		Log.d("ProtocolPackDetail", data.getValue());
		com.alibaba.fastjson.JSONObject jo= com.alibaba.fastjson.JSON.parseObject(data.getValue());
		if(jo.getInteger("code") == 200){

			com.alibaba.fastjson.JSONObject result = jo.getJSONObject("data");
			ParkDetail packDetail  = JSON.parseObject(result.toJSONString(), ParkDetail.class);
			callback.onRequestSuccess(packDetail,"");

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
		// sid must be non-null here because String.concat throws NullPointerException on null. For
		// example, sid "7" gives "/combo/detail/7".
		return "/combo/detail/".concat(sid);
	}
	private String sid;
	public void fetch(String sid, String combo_id, RequestCallBack<ParkDetail> callback){
		// Set before posting because getUrlDetail reads this field.
		this.sid = sid;
		setCallback(callback);
		post(combo_id);
	}
}
