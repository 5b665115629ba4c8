/*
 * Fetches one page of the user's points with GET /point/getUserPoint, sending the page number
 * under the single key page. A 200 code maps the whole response into ResponsePoints for the
 * callback. Any other code passes the HTTP key and the server's msg to onRequestError.
 */
package cn.fenterel.banquet.protocols;

import android.content.Context;

import cn.fenterel.banquet.beans.ResponsePoints;
import cn.fenterel.banquet.http.KeyValuePair;
import cn.fenterel.banquet.log.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * 用户积分
 */
public class ProtocolUserPoint extends SYTBaseProtocol{

	public ProtocolUserPoint(Context context) {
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
		Log.d("ProtocolUserPoint", response.getValue());
		JSONObject jsonResponse=JSON.parseObject(response.getValue());
		if(jsonResponse.getInteger(PARAM_CODE)==CODE_SUCCESS){
			ResponsePoints infoExist = new ResponsePoints();
			infoExist = JSON.parseObject(jsonResponse.toJSONString(),ResponsePoints.class);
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
		return "/point/getUserPoint";
	}
	
	/**
	 * Sets the callback first, since parseResponse reports through the stored callback when the
	 * reply arrives.
	 */
	public void fetch(int page,RequestCallBack<ResponsePoints> callback){
		setCallback(callback);
		post(page);
	}

}
