/*
 * Asks for the unread message count with GET /message/getUnreadNum, sending device_id and
 * client_type. fetch passes both, with the callback, to postWithCallback. On code 200
 * parseResponse binds the "data" object to MessageNum and hands it to onRequestSuccess; on any
 * other code it forwards the raw body.
 */
package cn.fenterel.banquet.protocols;

import android.content.Context;

import cn.fenterel.banquet.beans.MessageNum;
import cn.fenterel.banquet.http.KeyValuePair;
import cn.fenterel.banquet.log.Log;

public class ProtocolMessageNum extends SYTBaseProtocol {
		public ProtocolMessageNum(Context context) {
			super(context);
		}


		@Override
		public String[] getKeys() {
			return new String[]{
				"device_id","client_type"};
		}

		@Override
		String getUrlDetail() {
			return "/message/getUnreadNum";
		}

		@Override
		KeyValuePair<Integer, ?> parseResponse(KeyValuePair<Integer, String> response) {
			Log.d(this.getClass().getSimpleName(), response.getValue());
			com.alibaba.fastjson.JSONObject json = com.alibaba.fastjson.JSON.parseObject(response.getValue());
			if(json.getInteger("code") == 200){
				//解析json
				com.alibaba.fastjson.JSONObject dataJson = json.getJSONObject("data");
				// Turning "data" back into a string lets fastjson bind just that sub-object to
				// MessageNum.
				MessageNum mMessage = com.alibaba.fastjson.JSON.parseObject(dataJson.toJSONString(), MessageNum.class);
				callback.onRequestSuccess(mMessage, "");
			}else{
				// The error text is the whole raw body, not a msg field.
				callback.onRequestError(String.valueOf(response.getKey()),response.getValue());
			}
			return null;
		}

		@Override
		String getMethod() {
			return "GET";
		}
		
		public void fetch(String device_id,String client_type,RequestCallBack<MessageNum> callback) {
			// Arguments follow getKeys order.
			postWithCallback(callback,device_id,client_type);
		}
		
}
