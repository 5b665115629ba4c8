/*
 * Requests one user's balance-flow detail with a GET whose path ends in the id given to fetch. The
 * response's data member is turned into a ResponseUserBalanceDetail and handed to the caller's
 * callback. fetch must store the id before posting, because getUrlDetail reads it when the URL is
 * built.
 */
package cn.fenterel.banquet.protocols;

import android.content.Context;

import cn.fenterel.banquet.beans.ResponseUserBalanceDetail;
import cn.fenterel.banquet.http.KeyValuePair;
import cn.fenterel.banquet.log.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * 用户余额流水
 */
public class ProtocolUserBalanceDetail extends SYTBaseProtocol{

	private final static String LOG_TAG="ProtocolUserBalanceDetail";
	public ProtocolUserBalanceDetail(Context context) {
		super(context);
	}

	@Override
	public String[] getKeys() {
		return new String[]{};
	}
	
	/**
	 * Path segment for the request; written by fetch just before posting and read back by
	 * getUrlDetail.
	 */
	private String id;
	@Override
	KeyValuePair<Integer, ?> parseResponse(KeyValuePair<Integer, String> response) {
		Log.d(LOG_TAG, response.getValue());
		JSONObject jsonResponse=JSON.parseObject(response.getValue());
		// A code of exactly 200 sends only the data member to the callback; any other code reports
		// the HTTP key and the raw response body as the error.
		if(jsonResponse.getInteger(PARAM_CODE)==CODE_SUCCESS){
			JSONObject data=jsonResponse.getJSONObject(PARAM_DATA);
			ResponseUserBalanceDetail detail=JSON.parseObject(data.toJSONString(), ResponseUserBalanceDetail.class);
			callback.onRequestSuccess(detail, "");
		}else{
			callback.onRequestError(String.valueOf(response.getKey()), response.getValue());
		}
		return null;
	}

	@Override
	String getMethod() {
		return "GET";
	}

	@Override
	String getUrlDetail() {
		return "/balance/getUserBalanceDetail/"+id;
	}
	
	public void fetch(String id,RequestCallBack<ResponseUserBalanceDetail> callback){
		this.id=id;
		postWithCallback(callback);
	}


}
