/*
 * Lists the user's own dinners a page at a time with GET /dinner/userList. It shares
 * ResponseOfficialDinner with the official dinner list, binding the whole reply into it on code
 * 200, and differs from that protocol in its path. fetch hands page and page_num, with the
 * callback, to postWithCallback, and doCach answers false.
 */
package cn.fenterel.banquet.protocols;

import android.content.Context;

import cn.fenterel.banquet.beans.ResponseOfficialDinner;
import cn.fenterel.banquet.http.KeyValuePair;
import cn.fenterel.banquet.log.LogUtils;

/**
 * 我的饭局列表
 *
 */
public class ProtocolMyDinner extends SYTBaseProtocol {

	private static final String LOG_TAG = "ProtocolMyDinner";

	public ProtocolMyDinner(Context context) {
		super(context);
	}

	@Override
	protected boolean doCach() {
		return false;
	}

	@Override
	public String[] getKeys() {
		return new String[]{"page","page_num"};
	}

	@Override
	String getUrlDetail() {
		return "/dinner/userList";
	}

	@Override
	KeyValuePair<Integer, ?> parseResponse(KeyValuePair<Integer, String> response) {
		LogUtils.d(this.getClass().getSimpleName(), response.getValue());
		com.alibaba.fastjson.JSONObject json = com.alibaba.fastjson.JSON.parseObject(response.getValue());
		if(json.getInteger("code") == 200){
			//解析json
			ResponseOfficialDinner officialdinnerlist = com.alibaba.fastjson.JSON.parseObject(json.toJSONString(), ResponseOfficialDinner.class);
			callback.onRequestSuccess(officialdinnerlist, "");
		}else{
			// Non-200 codes forward the server's msg with the HTTP key.
			callback.onRequestError(String.valueOf(response.getKey()), json.getString("msg"));
		}
		return null;
	}

	@Override
	String getMethod() {
		return "GET";
	}
	
	public void fetch(String page,int page_num,RequestCallBack<ResponseOfficialDinner> callback) {
		// page is a string and page_num an int, in getKeys order.
		postWithCallback(callback,page,page_num);
	}
	
}
