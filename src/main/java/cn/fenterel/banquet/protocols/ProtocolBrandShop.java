/*
 * Pages through the shops under one chain with a GET. The path ends in the chain id, and page and
 * page_num are sent as parameters. On code 200 the whole body, wrapper included, is bound to
 * ResponseBrandShop. Any other code returns the raw body as the error text.
 */
package cn.fenterel.banquet.protocols;

import android.content.Context;

import cn.fenterel.banquet.beans.ResponseBrandShop;
import cn.fenterel.banquet.http.KeyValuePair;
import cn.fenterel.banquet.log.LogUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * 获取旗下店铺信息列表
 * 
 */
public class ProtocolBrandShop extends SYTBaseProtocol {

	private static final String LOG_TAG = ProtocolBrandShop.class
			.getSimpleName();
	/**
	 * fetch writes this before the request is sent and getUrlDetail reads it, so each fetch must
	 * set it before the path is built.
	 */
	private String chain_id;

	public ProtocolBrandShop(Context context) {
		super(context);
	}

	@Override
	public String[] getKeys() {
		return new String[] { "page", "page_num" };
	}

	@Override
	String getUrlDetail() {
		return "/banquetChainShop/index/" + chain_id;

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
			// Unlike the single-shop request, this binds the full body and not only its data
			// object.
			ResponseBrandShop brandShop = JSON
					.parseObject(json.toJSONString(),
							ResponseBrandShop.class);
			callback.onRequestSuccess(brandShop, "");
		} else {
			callback.onRequestError(String.valueOf(response.getKey()),response.getValue());
		}
		return null;
	}

	public void fetch(String chain_id, String page, int page_num,
			RequestCallBack<ResponseBrandShop> callback) {
		this.chain_id = chain_id;
		// page goes as a String and page_num as an int, in the same order as the names in getKeys.
		postWithCallback(callback, page,page_num);
	}

}
