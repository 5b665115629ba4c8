/*
 * Submits user feedback by POST to "/feedback/submit" with content, source and uid, where fetch
 * always sends the Android source value. A code-200 reply gives the callback a null result, since
 * nothing is read from the body. Other codes report the failure in a different argument order from
 * the sibling protocols.
 */
package cn.fenterel.banquet.protocols;

import android.content.Context;

import cn.fenterel.banquet.http.KeyValuePair;
import cn.fenterel.banquet.log.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

public class ProtocolSuggestions extends SYTBaseProtocol {

	/**
	 * These are the codes for the "source" field; fetch uses only SOURCE_ANDROID.
	 */
	public static final String SOURCE_ANDROID = "1"; // 来源Android
	public static final String SOURCE_IOS = "2"; // 来源IOS
	public static final String SOURCE_WEB = "3"; // 来源WEB
	public static final String SOURCE_ELSE = "4"; // 其他来源

	public ProtocolSuggestions(Context context) {
		super(context);
	}

	@Override
	public String[] getKeys() {
		return new String[] { "content", "source", "uid" };
	}

	@Override
	KeyValuePair<Integer, ?> parseResponse(
			KeyValuePair<Integer, String> httpResponse) {
		Log.d("ProtocolLogin", httpResponse.getValue());
		JSONObject json = JSON.parseObject(httpResponse.getValue());
		if (json.getInteger("code") == 200) {
			callback.onRequestSuccess(null, "");
		} else {
			// Here the server's "msg" goes in the first argument and the raw body in the second,
			// whereas most protocols here put the response key first.
			callback.onRequestError(json.getString("msg"), httpResponse.getValue());
		}
		return null;
	}

	@Override
	String getMethod() {
		return "POST";
	}

	@Override
	String getUrlDetail() {
		return "/feedback/submit";
	}

	/**
	 * 发送服务器申请post
	 * 
	 * @param chatContent
	 *            反馈内容
	 * @param uid
	 *            用户id
	 * @param strCallBack
	 */
	public void fetch(String chatContent,String uid,
			RequestCallBack<String> strCallBack) {
		setCallback(strCallBack);
		post(chatContent, SOURCE_ANDROID,uid);
	}
}
