/*
 * Requests one page of strategy entries with a GET to "/strategy/index", sending page and page_num
 * in the order getKeys names them. A code-200 reply is mapped whole into ResponseStrategy. Any
 * other code reports the server's "msg" with the response key as text.
 */
package cn.fenterel.banquet.protocols;

import android.content.Context;

import cn.fenterel.banquet.beans.ResponseStrategy;
import cn.fenterel.banquet.http.KeyValuePair;
import cn.fenterel.banquet.log.LogUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

public class ProtocolStrategy extends SYTBaseProtocol {
	private static final String LOG_TAG = "ProtocolStategy";
	
	
	public ProtocolStrategy(Context mcontext) {
		super(mcontext);
	}


	@Override
	public String[] getKeys() {
		return new String[] { "page", "page_num" };
	}

	@Override
	String getUrlDetail() {
		return "/strategy/index" ;
	}

	@Override
	KeyValuePair<Integer, ?> parseResponse(
			KeyValuePair<Integer, String> httpResponse) {
		LogUtils.d(this.getClass().getSimpleName(), httpResponse.getValue());
		JSONObject strategy = JSON.parseObject(httpResponse.getValue());
		if (strategy.getInteger("code") == 200) {
				// The whole top-level object is re-serialized and mapped, not just "data", so
				// ResponseStrategy is built from the top level of the reply.
				ResponseStrategy data = JSON.parseObject(strategy.toJSONString(),
						ResponseStrategy.class);
				callback.onRequestSuccess(data, "");
		} else {
			callback.onRequestError( httpResponse.getKey()+"",strategy.getString("msg"));
		}

		return null;
	}

	@Override
	String getMethod() {
		return "GET";
	}

	public void fetch(String page,int page_num,RequestCallBack<ResponseStrategy> callback) {
		postWithCallback(callback,  page, page_num );
	}

}
