/*
 * Fetches the user's wallet balance with GET /balance/getUserBalance, sending a page number under
 * the key page. On code 200 the entire response is mapped into ResponsePrivateAccounts and passed
 * to the callback. Otherwise the HTTP key and server msg go to onRequestError. fetch registers the
 * callback before posting because parseResponse reports through it.
 */
package cn.fenterel.banquet.protocols;

import android.content.Context;

import cn.fenterel.banquet.beans.ResponsePrivateAccounts;
import cn.fenterel.banquet.http.KeyValuePair;
import cn.fenterel.banquet.log.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * 获取用户钱包
 */
public class ProtocolUserPrivateInfos extends SYTBaseProtocol{

	public ProtocolUserPrivateInfos(Context context) {
		super(context);
	}
	
	@Override
	public String[] getKeys() {
		return new String[]{ "page" };
	}


	@Override
	protected boolean doCach() {
		return false;
	}

	@Override
	KeyValuePair<Integer, ?> parseResponse(KeyValuePair<Integer, String> response) {
		Log.d("ProtocolUserPrivateInfos", response.getValue());
		JSONObject jsonResponse=JSON.parseObject(response.getValue());
		// Only exactly 200 counts as success; every other code, including other 2xx values, takes
		// the error branch.
		if(jsonResponse.getInteger(PARAM_CODE)==CODE_SUCCESS){
			ResponsePrivateAccounts infoExist = new ResponsePrivateAccounts();
			infoExist = JSON.parseObject(jsonResponse.toJSONString(),ResponsePrivateAccounts.class);
			callback.onRequestSuccess(infoExist, "");
		}else{
			callback.onRequestError(String.valueOf(response.getKey()), jsonResponse.getString(PARAM_MSG));
		}
		return null;
	}

	@Override
	String getMethod() {
		return "GET";
	}

	@Override
	String getUrlDetail() {
		return "/balance/getUserBalance";
	}
	
	public void fetch(int page,RequestCallBack<ResponsePrivateAccounts> callback){
		setCallback(callback);
		post(page);
	}

}
