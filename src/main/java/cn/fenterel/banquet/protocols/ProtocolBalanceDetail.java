/*
 * Fetches one page of wallet balance records with GET on /giftcardUserBalance/index. fetch passes
 * page and page_num in key order together with the callback. parseResponse checks the JSON code:
 * on 200 it binds the whole reply to ResponseBalanceDetail, and otherwise it reports the response
 * key and the unparsed body. The returned pair is always null, so results arrive only through the
 * callback.
 */
package cn.fenterel.banquet.protocols;

import android.content.Context;

import cn.fenterel.banquet.beans.ResponseBalanceDetail;
import cn.fenterel.banquet.http.KeyValuePair;
import cn.fenterel.banquet.log.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * Request the balance details in the wallet
 */
public class ProtocolBalanceDetail extends SYTBaseProtocol {
	
	private static final String LOG_TAG = "ProtocolBalanceDetail";

	public ProtocolBalanceDetail(Context context) {
		super(context);
	}

	@Override
	public String[] getKeys() {
		return new String[] { "page", "page_num" };
	}

	@Override
	String getUrlDetail() {
		return "/giftcardUserBalance/index";
	}

	@Override
	KeyValuePair<Integer, ?> parseResponse(
			KeyValuePair<Integer, String> response) {
		Log.d(getClass().getSimpleName(), response.getValue());
		JSONObject jsonobject = JSON.parseObject(response.getValue());
		int code = jsonobject.getInteger("code");
		if (code == 200) {
			ResponseBalanceDetail detail = JSON.parseObject(jsonobject.toJSONString(),
				ResponseBalanceDetail.class);
			callback.onRequestSuccess(detail, "");
		} else {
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
			RequestCallBack<ResponseBalanceDetail> callback) {
		// page is a String and page_num is an int, and they are sent under the names from getKeys
		// in that order.
		postWithCallback(callback, page, page_num);
	}
}
