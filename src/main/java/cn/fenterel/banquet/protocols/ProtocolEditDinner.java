/*
 * Submits edits to an existing dinner by POST. fetch puts dinner_id in the URL path and passes the
 * ten form values with the callback to postWithCallback. parseResponse reports success with a null
 * payload, or the server's "msg" on failure.
 */
package cn.fenterel.banquet.protocols;

import android.content.Context;

import cn.fenterel.banquet.http.KeyValuePair;
import cn.fenterel.banquet.log.LogUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

public class ProtocolEditDinner extends SYTBaseProtocol {
	public ProtocolEditDinner(Context context) {
		super(context);
	}

	private static final String LOG_TAG = "ProtocolEditDinner";

	@Override
	public String[] getKeys() {
		// The ten names follow the same order as the ten values fetch passes after the callback;
		// keep both lists in the same order when changing either one.
		return new String[] { "title", "img_id", "fee_type", "info",
				"contact_user", "contact_mobile", "dinner_time", "address_type", "address_info", "invite_num" };
	}

	@Override
	String getUrlDetail() {
		return "/dinner/edit/" + dinner_id;
	}

	@Override
	KeyValuePair<Integer, ?> parseResponse(KeyValuePair<Integer, String> response) {
		LogUtils.d("ProtocolBookCancel", response.getValue());
		JSONObject result = JSON.parseObject(response.getValue());
		// Success carries no data, so null is passed as the result.
		if (result.getInteger("code") == 200) {
			callback.onRequestSuccess(null, "");
		} else
			callback.onRequestError(String.valueOf(response.getKey()), result
					.getString("msg"));
		return null;
	}

	@Override
	String getMethod() {
		return "POST";
	}

	/**
	 * fetch sets this before the request is built, and getUrlDetail appends it, e.g.
	 * "/dinner/edit/15".
	 */
	private String dinner_id;

	public void fetch(String dinner_id, String title, String img_id, String fee_type, String info, String contact_user, String contact_mobile, String dinner_time, String address_type, String address_info, String invite_num,
			RequestCallBack<Object> callback) {
		this.dinner_id = dinner_id;
		// dinner_id is not among the posted values; it travels only in the path.
		this.postWithCallback(callback, title, img_id, fee_type, info, contact_user, contact_mobile,dinner_time, address_type, address_info, invite_num);
	}
}
