/*
 * Loads VIP level information with a parameterless GET /info/level. It maps the whole body
 * straight into ResponseVipLevel and reads the code from that bean. On failure it parses the body
 * a second time as a plain object to pull out msg for the error callback.
 */
package cn.fenterel.banquet.protocols;

import android.content.Context;

import cn.fenterel.banquet.beans.ResponseVipLevel;
import cn.fenterel.banquet.http.KeyValuePair;
import cn.fenterel.banquet.log.Log;

import com.alibaba.fastjson.JSON;

public class ProtocolVipLevels extends SYTBaseProtocol{

	public ProtocolVipLevels(Context context) {
		super(context);
	}
	
	@Override
	public String[] getKeys() {
		return new String[]{ };
	}


	@Override
	protected boolean doCach() {
		return false;
	}

	@Override
	KeyValuePair<Integer, ?> parseResponse(KeyValuePair<Integer, String> response) {
		Log.d("ProtocolVipLevels", response.getValue());
		ResponseVipLevel dataResponse=JSON.parseObject(response.getValue(), ResponseVipLevel.class);
		if (dataResponse.getCode()==CODE_SUCCESS) {
			callback.onRequestSuccess(dataResponse, "");
		}else{
			// msg is read by its literal name, which is the same text as PARAM_MSG.
			callback.onRequestError(String.valueOf(response.getKey()), JSON.parseObject(response.getValue()).getString("msg"));
		}
		return null;
	}
	
	@Override
	String getMethod() {
		return "GET";
	}

	@Override
	String getUrlDetail() {
		return "/info/level";
	}
	
	public void fetch(RequestCallBack<ResponseVipLevel> callback){
		setCallback(callback);
		post();
	}

}
