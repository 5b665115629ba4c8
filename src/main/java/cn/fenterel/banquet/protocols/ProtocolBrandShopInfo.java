/*
 * Loads a single chain's details by GET to /banquetChain/view/ followed by the id given to fetch,
 * with no other parameters. On code 200 only the data object is bound to ResponseBrandShopInfo and
 * handed to the callback. Any other code sends the raw body as the error text.
 */
package cn.fenterel.banquet.protocols;

import android.content.Context;

import cn.fenterel.banquet.beans.ResponseBrandShopInfo;
import cn.fenterel.banquet.http.KeyValuePair;
import cn.fenterel.banquet.log.LogUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * 获取单个店铺信息
 * 
 */
public class ProtocolBrandShopInfo extends SYTBaseProtocol {

	private static final String LOG_TAG = ProtocolBrandShopInfo.class
			.getSimpleName();
	/**
	 * Holds the chain_id passed to fetch, which getUrlDetail appends to the path: chain 7 gives
	 * /banquetChain/view/7.
	 */
	private String id;
	public ProtocolBrandShopInfo(Context context) {
		super(context);
	}

	@Override
	public String[] getKeys() {
		return new String[] { };
	}

	@Override
	String getUrlDetail() {
		return "/banquetChain/view/" + id;

	}

	@Override
	String getMethod() {
		return "GET";
	}

	@Override
	KeyValuePair<Integer, ?> parseResponse(KeyValuePair<Integer, String> response) {
		LogUtils.d(getClass().getSimpleName(), response.getValue());
		JSONObject json = JSON.parseObject(response.getValue());
		int code = json.getInteger("code");
		if (code == 200) {
			// Binding starts from data, so top-level fields such as code are not part of the
			// result.
			JSONObject dataJson=json.getJSONObject("data");
			ResponseBrandShopInfo brandShop = JSON
					.parseObject(dataJson.toJSONString(),
							ResponseBrandShopInfo.class);
			callback.onRequestSuccess(brandShop, "");
		} else {
			// The error carries the response key and the unparsed body.
			callback.onRequestError(String.valueOf(response.getKey()),response.getValue());
		}
		return null;
	}

	public void fetch(String chain_id,
			RequestCallBack<ResponseBrandShopInfo> callback) {
		this.id = chain_id;
		postWithCallback(callback);
	}

}
