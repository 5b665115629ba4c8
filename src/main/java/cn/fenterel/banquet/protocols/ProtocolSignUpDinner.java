/*
 * Joins a dinner by POSTing mobile, user name and content to a path that carries the dinner id,
 * then maps the "data" of a code-200 reply to SignUpDinner. fetch must store dinner_id before
 * postWithCallback, because getUrlDetail reads that field to form the path. The three values are
 * passed in the same order as the names listed in getKeys.
 */
package cn.fenterel.banquet.protocols;

import android.content.Context;

import cn.fenterel.banquet.beans.SignUpDinner;
import cn.fenterel.banquet.http.KeyValuePair;
import cn.fenterel.banquet.log.LogUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

public class ProtocolSignUpDinner extends SYTBaseProtocol {
	private static final String LOG_TAG = "ProtocolSignUpDinner";

	public ProtocolSignUpDinner(Context mcontext) {
		super(mcontext);
	}

	private String dinner_id;

	@Override
	public String[] getKeys() {
		return new String[] { "mobile", "user_name", "content" };
	}

	@Override
	String getUrlDetail() {
		// For example, id "7" gives "/dinner/join/7". With string +, a dinner_id left null becomes
		// the text "null", giving "/dinner/join/null".
		return "/dinner/join/" + dinner_id ;
	}

	@Override
	KeyValuePair<Integer, ?> parseResponse(
			KeyValuePair<Integer, String> httpResponse) {
		LogUtils.d(this.getClass().getSimpleName(), httpResponse.getValue());
		JSONObject strategy = JSON.parseObject(httpResponse.getValue());
		if (strategy.getInteger("code") == 200) {
			JSONObject data = strategy.getJSONObject("data");
				SignUpDinner signup = JSON.parseObject(data.toJSONString(),
						SignUpDinner.class);
				callback.onRequestSuccess(signup, "");
		} else {
			callback.onRequestError( httpResponse.getKey()+"",strategy.getString("msg"));
		}

		return null;
	}

	@Override
	String getMethod() {
		return "POST";
	}

	public void fetch(String dinner_id,String mobile,String user_name,String content,RequestCallBack<SignUpDinner> callback) {
		this.dinner_id=dinner_id;
		postWithCallback(callback,  mobile, user_name, content );
	}

}
