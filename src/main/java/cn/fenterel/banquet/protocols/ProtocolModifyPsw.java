/*
 * Changes the login password by POSTing password, new_password and new_password_2 to
 * /password/reset. fetch sets the callback and posts the three values. parseResponse reads only
 * "code": it reports empty strings on 200 and the server's msg otherwise. doCach answers false.
 */
package cn.fenterel.banquet.protocols;

import android.content.Context;

import cn.fenterel.banquet.http.KeyValuePair;
import cn.fenterel.banquet.log.Log;

/**
 * 更改密码
 *
 */
public class ProtocolModifyPsw extends SYTBaseProtocol {

	public ProtocolModifyPsw(Context context) {
		super(context);
	}
	
	
	@Override
	protected boolean doCach() {
		return false;
	}

	@Override
	public String[] getKeys() {
		return new String[]{"password","new_password","new_password_2"};
	}

	@Override
	KeyValuePair<Integer, ?> parseResponse(KeyValuePair<Integer, String> response) {
		Log.d("ProtocolModifyPsw", response.getValue());
		com.alibaba.fastjson.JSONObject json = com.alibaba.fastjson.JSON.parseObject(response.getValue());
		if(json.getInteger("code") == 200){
			callback.onRequestSuccess("", "");
		}else{
			// Failure passes the HTTP key as the code and the server's msg as the text.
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
		return "/password/reset";
	}
	
	public void fetch(String oldPsw,String password,String re_password,RequestCallBack<String> callback){
		setCallback(callback);
		// Matched to getKeys by position: oldPsw fills password, password fills new_password and
		// re_password fills new_password_2.
		this.post(oldPsw,password, re_password);
	}
	
}
