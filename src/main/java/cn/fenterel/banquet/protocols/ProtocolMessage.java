/*
 * Lists messages a page at a time with GET /message/list. fetch passes page, page_num, type,
 * device_id and client_type, with the callback, to postWithCallback in getKeys order. On code 200
 * parseResponse maps the whole reply into ResponseMessageList. doCach is overridden to answer
 * false for this protocol.
 */
package cn.fenterel.banquet.protocols;

import android.content.Context;

import cn.fenterel.banquet.beans.ResponseMessageList;
import cn.fenterel.banquet.http.KeyValuePair;
import cn.fenterel.banquet.log.Log;

	public class ProtocolMessage extends SYTBaseProtocol {
		public ProtocolMessage(Context context) {
			super(context);
		}
		@Override
		protected boolean doCach() {
			return false;
		}

		@Override
		public String[] getKeys() {
			return new String[]{
				"page","page_num","type","device_id","client_type"};
		}
		@Override
		String getUrlDetail() {
			return "/message/list";
		}
		@Override
		KeyValuePair<Integer, ?> parseResponse(KeyValuePair<Integer, String> response) {
			Log.d(this.getClass().getSimpleName(), response.getValue());
			com.alibaba.fastjson.JSONObject json = com.alibaba.fastjson.JSON.parseObject(response.getValue());
			if(json.getInteger("code") == 200){
				//解析json
				ResponseMessageList  messagelist = com.alibaba.fastjson.JSON.parseObject(json.toJSONString(), ResponseMessageList.class);
				callback.onRequestSuccess(messagelist, "");
			}else{
				// Unlike the protocols that forward "msg", this one passes the raw reply body as
				// the error text.
				callback.onRequestError(String.valueOf(response.getKey()),response.getValue());
			}
			return null;
		}
		@Override
		String getMethod() {
			return "GET";
		}
		
		public void fetch(int page,int page_num,String type,String device_id,String client_type,RequestCallBack<ResponseMessageList> callback) {
			// page and page_num are ints here, while the other three values are strings.
			postWithCallback(callback,page,page_num,type,device_id,client_type);
		}
		
}
