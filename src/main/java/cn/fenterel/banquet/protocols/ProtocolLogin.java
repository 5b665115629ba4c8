/*
 * Logs a user in by POSTing mobile, password and two source values to /login/index. On code 200
 * the "data" object becomes a UserInfoDetail. It is stored as the shared instance through
 * UserInfoDetail.setInstance and then handed to the callback, so code reading that instance
 * already sees the new user when onRequestSuccess runs.
 */
package cn.fenterel.banquet.protocols;

import android.content.Context;

import cn.fenterel.banquet.beans.UserInfoDetail;
import cn.fenterel.banquet.http.KeyValuePair;
import cn.fenterel.banquet.log.Log;
import cn.fenterel.banquet.utils.Utils;

/**
 * 用户登录
 *
 */
public class ProtocolLogin extends SYTBaseProtocol {


	public ProtocolLogin(Context context) {
		super(context);
	}

	@Override
	public String[] getKeys() {
		return new String[]{"mobile","password","source_id","source_name"};
	}

	@Override
	KeyValuePair<Integer, ?> parseResponse(KeyValuePair<Integer, String> response) {
		Log.d("ProtocolLogin", response.getValue());
		com.alibaba.fastjson.JSONObject json = com.alibaba.fastjson.JSON.parseObject(response.getValue());
		if(json.getInteger("code") == 200){
			//解析json
			com.alibaba.fastjson.JSONObject dataJson = json.getJSONObject("data");
			// The returned object is discarded; only the call itself happens here.
			UserInfoDetail.getInstance();
			UserInfoDetail data = com.alibaba.fastjson.JSON.parseObject(dataJson.toJSONString(), UserInfoDetail.class);
			// Replaces the shared instance before the callback fires.
			UserInfoDetail.setInstance(data);
			callback.onRequestSuccess(data, "");
		}else{
			// Any code other than 200 sends the server's msg, with the HTTP key, to
			// onRequestError.
			callback.onRequestError(String.valueOf(response.getKey()), json.getString("msg"));
		}
		return null;
	}

	@Override
	String getMethod() {
		return "POST";
	}

	@Override
	String getUrlDetail() {
		return "/login/index";
	}
	
	public void fetch(String mobile,String password,RequestCallBack<UserInfoDetail> callback){
		setCallback(callback);
		// source_id and source_name are filled from Utils.getBaiduId(context) and
		// Utils.getLocalModel(), so callers supply only mobile and password.
		this.post(mobile,password, Utils.getBaiduId(context), Utils.getLocalModel());
	}
	
}
