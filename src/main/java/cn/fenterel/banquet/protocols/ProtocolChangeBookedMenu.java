/*
 * Updates the dishes of a booked reservation by POST to /reserve/updateMenu/{uid}. It sends sid,
 * reserve_id and menu as parameters in that order. Success hands the Integer 1 to the callback,
 * and failure hands over the body's msg.
 */
package cn.fenterel.banquet.protocols;

import android.content.Context;

import cn.fenterel.banquet.http.KeyValuePair;
import cn.fenterel.banquet.log.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * 修改已预订菜品
 * 
 */
public class ProtocolChangeBookedMenu extends SYTBaseProtocol {

	/**
	 * The uid from fetch, used only as the last path segment: uid 15 gives /reserve/updateMenu/15.
	 */
	private String uid;

	public ProtocolChangeBookedMenu(Context context) {
		super(context);
	}

	@Override
	public String[] getKeys() {
		return new String[] { "sid", "reserve_id", "menu" };
	}

	@Override
	KeyValuePair<Integer, ?> parseResponse(
			KeyValuePair<Integer, String> response) {
		Log.d("ProtocolChangeBookedMenu", response.getValue());
		JSONObject json = JSON.parseObject(response.getValue());
		int code = json.getInteger("code");
		if (code == 200) {
			// The 1 is a fixed marker of success, not a value read from the response.
			callback.onRequestSuccess(1, "");
		} else {
			callback.onRequestError(String.valueOf(response.getKey()),json.getString("msg"));
		}
		return null;
	}

	@Override
	String getMethod() {
		return "POST";
	}

	@Override
	String getUrlDetail() {
		return "/reserve/updateMenu/" + uid;
	}

	/**
	 * 修改已预订菜品
	 * 
	 * @param uid
	 * @param sid
	 * @param reserve_id
	 * @param menu
	 * @param callback
	 */
	public void fetch(String uid, String sid, String reserve_id,
			String menu, RequestCallBack<Integer> callback) {
		// The uid is stored before post so that getUrlDetail sees it when the request is built.
		this.uid = uid;
		setCallback(callback);
		post(sid, reserve_id, menu);
	}

}
