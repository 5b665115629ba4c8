/*
 * Fetches one page of the banquet chain listing by GET from /banquetChain/index, passing page and
 * page_num, and maps the whole reply onto ResponseDinnerBook. fetch hands the callback and both
 * values to postWithCallback in one call, with no separate setCallback step.
 */
package cn.fenterel.banquet.protocols;

import android.content.Context;

import cn.fenterel.banquet.beans.ResponseDinnerBook;
import cn.fenterel.banquet.http.KeyValuePair;
import cn.fenterel.banquet.log.LogUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

public class ProtocolDinnerBook extends SYTBaseProtocol {

	private static final String LOG_TAG = "ProtocolDinnerBook";

	public ProtocolDinnerBook(Context context) {
		super(context);
	}

	@Override
	public String[] getKeys() {
		return new String[] { "page", "page_num" };
	}

	@Override
	String getUrlDetail() {
		return "/banquetChain/index";
	}

	@Override
	KeyValuePair<Integer, ?> parseResponse(
			KeyValuePair<Integer, String> response) {
		LogUtils.d(this.getClass().getSimpleName(), response.getValue());
		JSONObject responseJson = JSON.parseObject(response.getValue());
		if (responseJson.getInteger("code") == 200) {
			// The whole envelope, not only data, is re-serialized and mapped, so the bean mirrors
			// the full reply.
			ResponseDinnerBook data = JSON.parseObject(
					responseJson.toJSONString(), ResponseDinnerBook.class);
			callback.onRequestSuccess(data, "");
		} else {
			// On failure the raw body is passed as the message, not a msg field.
			callback.onRequestError(String.valueOf(response.getKey()),
					response.getValue());
		}
		return null;
	}

	@Override
	String getMethod() {
		return "GET";
	}

	public void fetch(String page, int page_num,
			RequestCallBack<ResponseDinnerBook> callback) {
		// page is passed as text and page_num as an int, in the same order as getKeys.
		postWithCallback(callback, page, page_num);
	}

}
