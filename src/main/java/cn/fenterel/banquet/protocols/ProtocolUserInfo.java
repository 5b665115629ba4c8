/*
 * Loads the current user's profile with a parameterless GET /user/getUserInfo and returns it as a
 * new UserInfoDetail. Before handing it to the callback, parseResponse copies the token, secret
 * and login flag from the shared UserInfoDetail singleton into the freshly parsed object. Errors
 * report the server's msg field.
 */
package cn.fenterel.banquet.protocols;

import android.content.Context;

import cn.fenterel.banquet.beans.UserInfoDetail;
import cn.fenterel.banquet.http.KeyValuePair;
import cn.fenterel.banquet.log.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * 获取用户信息
 */
public class ProtocolUserInfo extends SYTBaseProtocol{

	public ProtocolUserInfo(Context context) {
		super(context);
	}

	@Override
	public String[] getKeys() {
		return new String[]{};
	}

	/**
	 * Returns false, the same value as the SYTBaseProtocol default.
	 */
	@Override
	protected boolean doCach() {
		return false;  
	}

	@Override
	KeyValuePair<Integer, ?> parseResponse(KeyValuePair<Integer, String> response) {
		Log.d("ProtocoloUserInfo", response.getValue());
		JSONObject jsonResponse=JSON.parseObject(response.getValue());
		if(jsonResponse.getInteger(PARAM_CODE)==CODE_SUCCESS){
			
			JSONObject data=jsonResponse.getJSONObject(PARAM_DATA);
			
			// Captured from the singleton and set after parsing, so the returned object keeps the
			// current session values whatever the server's data contains.
			String token = UserInfoDetail.getInstance().getToken();
			String secret = UserInfoDetail.getInstance().getSecret();
			boolean login = UserInfoDetail.getInstance().isLogin();
			
			UserInfoDetail infoExist = JSON.parseObject(data.toJSONString(),UserInfoDetail.class);
			infoExist.setToken(token);
			infoExist.setSecret(secret);
			infoExist.setLogin(login);
			
			callback.onRequestSuccess(infoExist, "");
		}else{
			// The error text here is the server's msg field, not the raw body.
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
		return "/user/getUserInfo";
	}
	
	public void fetch(RequestCallBack<UserInfoDetail> callback){
		setCallback(callback);
		post();
	}

}
