/*
 * Deletes one message with GET /message/delete/{id}. fetch stores id for the URL path and then
 * sends id, type, device_id and client_type. parseResponse checks for an empty body first, then
 * reads "code" and reports either success with empty strings or failure with the server's msg.
 */
package cn.fenterel.banquet.protocols;

import android.content.Context;
import android.text.TextUtils;

import cn.fenterel.banquet.http.KeyValuePair;

import com.alibaba.fastjson.JSONObject;

	public class ProtocolMessageDelete extends SYTBaseProtocol {

		public ProtocolMessageDelete(Context context) {
			super(context);
		}
	    /**
	     * Read by getUrlDetail to build the path, so fetch sets it before posting.
	     */
	    protected String id;
		@Override
		public String[] getKeys() {
			return new String[]{"id","type","device_id","client_type"};
		}

		@Override
		String getUrlDetail() {
			return "/message/delete/"+id;
		}

		@Override
		KeyValuePair<Integer, ?> parseResponse(KeyValuePair<Integer, String> response) {
		    // An empty or null body never reaches the JSON parser; the callback gets an empty code
		    // and a fixed message instead.
		    if (TextUtils.isEmpty(response.getValue())) {
                callback.onRequestError("", "数据出错");
                return null;
            }
		    JSONObject json = JSONObject.parseObject(response.getValue());
            // getIntValue yields 0 when "code" is absent, so a reply without that field takes the
            // error branch.
            if (json.getIntValue("code") == 200) {
                callback.onRequestSuccess("", "");
            } else {
                callback.onRequestError("" + String.valueOf(response.getKey()),json.getString("msg") );
            }
		    return null;
		}

		@Override
		String getMethod() {
			return "GET";
		}
		
		public void fetch(String id,String type,String device_id,String client_type,RequestCallBack<String> callback) {
			this.id=id;
			// id appears both in the path and as the first query value.
			postWithCallback(callback,id,type,device_id,client_type);
		}
		
	}
