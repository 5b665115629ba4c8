/*
 * Loads popular search keywords with a GET to /recommendKeyword, sending no parameters. fetch
 * passes the callback to postWithCallback. parseResponse maps the full reply, code and msg
 * included, into RecommendKeyWord on code 200 and otherwise reports the server's msg.
 */
package cn.fenterel.banquet.protocols;

import android.content.Context;

import cn.fenterel.banquet.beans.RecommendKeyWord;
import cn.fenterel.banquet.http.KeyValuePair;
import cn.fenterel.banquet.log.LogUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * 热门关键词
 * 
 */
public class ProtocolKeyWord extends SYTBaseProtocol {
	private static final String LOG_TAG = "ProtocolKeyWord";

	public ProtocolKeyWord(Context context) {
		super(context);
	}

	@Override
	public String[] getKeys() {
		return new String[] {};
	}

	@Override
	String getUrlDetail() {
		return "/recommendKeyword";
	}

	@Override
	KeyValuePair<Integer, ?> parseResponse(
			KeyValuePair<Integer, String> response) {
		LogUtils.d(LOG_TAG, response.getValue());
		JSONObject object = JSON.parseObject(response.getValue());
		// Like the other protocols here, parseResponse returns null on both branches, so results
		// travel only through the callback.
		if (object.getInteger("code") == 200) {
			RecommendKeyWord keyWord = JSON.parseObject(
					object.toJSONString(), RecommendKeyWord.class);
			callback.onRequestSuccess(keyWord, "");
		} else {
			callback.onRequestError(String.valueOf(response.getKey()),
					object.getString("msg"));
		}
		return null;
	}

	@Override
	String getMethod() {
		return "GET";
	}

	public void fetch(RequestCallBack<RecommendKeyWord> callback) {
		postWithCallback(callback);
	}
}
