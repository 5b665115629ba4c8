/*
 * Requests one page of approval entries with GET on /approval/index and hands the result to the
 * caller's callback. fetch sends page and page_num. parseResponse reads the JSON code. On 200 it
 * binds the whole reply, not just a data field, to ResponseApplies; any other code reports the
 * response's integer key and the raw body. ProtocolApprovalList reuses all of this with another
 * path.
 */
package cn.fenterel.banquet.protocols;

import android.content.Context;

import cn.fenterel.banquet.beans.ResponseApplies;
import cn.fenterel.banquet.http.KeyValuePair;
import cn.fenterel.banquet.log.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * Get the approval list
 */
public class ProtocolApproval extends SYTBaseProtocol {

	public ProtocolApproval(Context context) {
		super(context);
	}

	@Override
	public String[] getKeys() {
		// This order must match fetch, which passes page first and then page_num.
		return new String[] { "page", "page_num" };
	}

	@Override
	String getUrlDetail() {
		return "/approval/index";
	}

	@Override
	KeyValuePair<Integer, ?> parseResponse(
			KeyValuePair<Integer, String> response) {
		Log.d(getClass().getSimpleName(), response.getValue());
		JSONObject jsonobject = JSON.parseObject(response.getValue());
		int code = jsonobject.getInteger("code");
		if (code == 200) {
			// The full JSON object is turned back into text so fastjson can bind its top-level
			// fields onto ResponseApplies.
			ResponseApplies approval = JSON.parseObject(jsonobject.toJSONString(),
					ResponseApplies.class);
			callback.onRequestSuccess(approval, "");
		} else {
			callback.onRequestError(String.valueOf(response.getKey()),
					response.getValue());
		}
		// Results travel only through the callback, and the returned pair is always null.
		return null;
	}

	@Override
	String getMethod() {
		return "GET";
	}

	/**
	 * Get application list
	 * 
	 * @param page
	 * @param page_num
	 * @param callback
	 */
	public void fetch(String page, int page_num,
			RequestCallBack<ResponseApplies> callback) {
		postWithCallback(callback, page, page_num);
	}
}
