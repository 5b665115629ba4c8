/*
 * Retrieves the dishes of an existing booking by GET to /reserve/getMenu, with reserve_id as its
 * only parameter. On code 200 the data object is re-serialised and bound to BookedMenu for the
 * callback. Any other code sends the raw body to the error callback.
 */
package cn.fenterel.banquet.protocols;

import android.content.Context;

import cn.fenterel.banquet.beans.BookedMenu;
import cn.fenterel.banquet.http.KeyValuePair;
import cn.fenterel.banquet.log.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * 已预订后菜品详情
 * 
 */
public class ProtocolBookedMenu extends SYTBaseProtocol {

	public ProtocolBookedMenu(Context context) {
		super(context);
	}

	@Override
	protected boolean doCach() {
		return false;
	}

	@Override
	public String[] getKeys() {
		return new String[] { "reserve_id" };
	}

	@Override
	KeyValuePair<Integer, ?> parseResponse(KeyValuePair<Integer, String> response) {
		Log.d("ProtocolBookedMenu", response.getValue());
		JSONObject json = JSON.parseObject(response.getValue());
		int code = json.getInteger("code");
		if (code == 200) {
			JSONObject packageMenuJson = json
					.getJSONObject("data");
			// Serialising data and parsing it again binds only the inner object, not the code and
			// msg wrapper.
			BookedMenu bookedMenu =JSON
					.parseObject(packageMenuJson.toJSONString(),BookedMenu.class);
			callback.onRequestSuccess(bookedMenu, "");
		} else {
			// The error carries the response key and the unparsed body text.
			callback.onRequestError(String.valueOf(response.getKey()),response.getValue());
		}
		return null;
	}

	@Override
	String getMethod() {
		return "GET";
	}

	@Override
	String getUrlDetail() {
		return "/reserve/getMenu";
	}

	/**
	 * 已预订后菜品详情
	 * 
	 * @param reserve_id
	 * @param callback
	 */
	public void fetch(String reserve_id,
			RequestCallBack<BookedMenu> callback) {
		setCallback(callback);
		post(reserve_id);
	}

}
