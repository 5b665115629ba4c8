/*
 * Loads a page of flash-sale items with a GET to /flashSale/index, sending page and page_num.
 * fetch registers the callback and then posts the two values. parseResponse maps the full reply,
 * not just its "data" part, into ResponseLimitedTimeGrab and reports through that callback.
 */
package cn.fenterel.banquet.protocols;

import android.content.Context;

import cn.fenterel.banquet.beans.ResponseLimitedTimeGrab;
import cn.fenterel.banquet.http.KeyValuePair;
import cn.fenterel.banquet.log.LogUtils;

public class ProtocolLimitedTimeGrab extends SYTBaseProtocol {

	private final static String LOG_TAG = "ProtocolLimitedTimeGrab";

	public ProtocolLimitedTimeGrab(Context context) {
		super(context);
	}

	@Override
	public String[] getKeys() {
		return new String[] { "page", "page_num" };
	}

	@Override
	String getUrlDetail() {

		return "/flashSale/index";
	}

	@Override
	KeyValuePair<Integer, ?> parseResponse(
			KeyValuePair<Integer, String> response) {
		LogUtils.d(getClass().getSimpleName(), response.getValue());
		com.alibaba.fastjson.JSONObject json = com.alibaba.fastjson.JSON
				.parseObject(response.getValue());
		if (json.getInteger("code") == 200) {
			// The whole top-level object is bound here, code and msg included, so
			// ResponseLimitedTimeGrab sees the same fields as the raw reply.
			ResponseLimitedTimeGrab responseLimitedTimeGrab = com.alibaba.fastjson.JSON
					.parseObject(json.toJSONString(),
							ResponseLimitedTimeGrab.class);
			callback.onRequestSuccess(responseLimitedTimeGrab, "");
		} else {
			callback.onRequestError(String.valueOf(response.getKey()),
					json.getString("msg"));
		}
		return null;
	}

	@Override
	String getMethod() {
		return "GET";
	}

	public void fetch(String page, int page_num,
			RequestCallBack<ResponseLimitedTimeGrab> callback) {
		// The callback has to be set before post, since parseResponse calls it when the reply
		// arrives.
		setCallback(callback);
		// Values go in getKeys order: page as a string, then page_num as an int.
		this.post(page, page_num);
	}

}
