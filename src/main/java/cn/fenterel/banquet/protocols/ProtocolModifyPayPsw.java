/*
 * Changes the payment password by POSTing old_password, new_password, re_password and type to
 * /password/resetPayPassword. fetch registers the callback and posts the four values in getKeys
 * order. parseResponse checks only the "code" field, so success carries no data beyond empty
 * strings. doCach answers false for this protocol.
 */
package cn.fenterel.banquet.protocols;

import android.content.Context;

import cn.fenterel.banquet.http.KeyValuePair;
import cn.fenterel.banquet.log.Log;

/**
 * 修改支付密码
 *
 */
public class ProtocolModifyPayPsw extends SYTBaseProtocol {

	public ProtocolModifyPayPsw(Context context) {
		super(context);
	}
	
	
	@Override
	protected boolean doCach() {
		return false;
	}

	@Override
	public String[] getKeys() {
		return new String[]{"old_password","new_password","re_password","type"};
	}

	@Override
	KeyValuePair<Integer, ?> parseResponse(KeyValuePair<Integer, String> response) {
		// Logged under the same tag string as ProtocolModifyPsw.
		Log.d("ProtocolModifyPsw", response.getValue());
		com.alibaba.fastjson.JSONObject json = com.alibaba.fastjson.JSON.parseObject(response.getValue());
		if(json.getInteger("code") == 200){
			// No body data is parsed; success is signalled with empty strings.
			callback.onRequestSuccess("", "");
		}else{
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
		return "/password/resetPayPassword";
	}
	
	public void fetch(String oldPsw,String password,String re_password,int type,RequestCallBack<String> callback){
		
		setCallback(callback);
		// type is passed as an int; the other three values are strings.
		this.post(oldPsw,password, re_password,type);
	}
	
}
