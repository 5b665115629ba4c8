/*
 * Fetches one page of an earnings log with GET /user/getSeedUserEarnLog, sending the page number
 * under the key page. A 200 code maps the whole response into ResponseVipProfits for the callback.
 * Other codes pass the HTTP key and server msg to onRequestError. fetch sets the callback before
 * post, since parseResponse reports through the stored callback.
 */
package cn.fenterel.banquet.protocols;

import android.content.Context;

import cn.fenterel.banquet.beans.ResponseVipProfits;
import cn.fenterel.banquet.http.KeyValuePair;
import cn.fenterel.banquet.log.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
  * 店主的收益
 */
public class ProtocolVipProfits extends SYTBaseProtocol{

	public ProtocolVipProfits(Context context) {
		super(context);
	}
	
	@Override
	public String[] getKeys() {
		// One key, so fetch passes exactly one value to post.
		return new String[]{ "page" };
	}


	@Override
	protected boolean doCach() {
		return false;
	}

	@Override
	KeyValuePair<Integer, ?> parseResponse(KeyValuePair<Integer, String> response) {
		Log.d("ProtocolVipProfits", response.getValue());
		JSONObject jsonResponse=JSON.parseObject(response.getValue());
		if(jsonResponse.getInteger(PARAM_CODE)==CODE_SUCCESS){
			ResponseVipProfits infoExist = new ResponseVipProfits();
			infoExist = JSON.parseObject(jsonResponse.toJSONString(),ResponseVipProfits.class);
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
		return "/user/getSeedUserEarnLog";
	}
	
	public void fetch(int page,RequestCallBack<ResponseVipProfits> callback){
		setCallback(callback);
		post(page);
	}

}
