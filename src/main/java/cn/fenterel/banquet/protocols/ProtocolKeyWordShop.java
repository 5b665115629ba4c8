/*
 * Fetches the shops tied to a keyword. fetch stores keyword_id and starts the request,
 * getUrlDetail appends that id to the path, and parseResponse maps the whole reply to
 * ResponseRestaurants and reports through the callback. The id field is shared state, so it must
 * be set before the URL is built.
 */
package cn.fenterel.banquet.protocols;

import android.content.Context;

import cn.fenterel.banquet.beans.ResponseRestaurants;
import cn.fenterel.banquet.http.KeyValuePair;
import cn.fenterel.banquet.log.Log;

import com.alibaba.fastjson.JSON;

/**
 * 根据关键词获取相关店铺
 *
 */
public class ProtocolKeyWordShop extends SYTBaseProtocol {

	private static final String LOG_TAG = "ProtocolKeyWordShop";

	public ProtocolKeyWordShop(Context context) {
		super(context);
	}

	/**
	 * Read only by getUrlDetail. Until fetch runs it is null, and string concatenation would put
	 * "null" into the path.
	 */
	private String keyword_id;
	
	@Override
	public String[] getKeys() {
		// No query keys, because the keyword travels in the URL path instead.
		return new String[]{};
	}

	@Override
	String getUrlDetail() {
		return "/recommendKeyword/shop/"+keyword_id;
	}

	@Override
	KeyValuePair<Integer, ?> parseResponse(
			KeyValuePair<Integer, String> response) {
		Log.d(LOG_TAG, response.getValue());
		ResponseRestaurants dataResponse;
		try {
			dataResponse = JSON.parseObject(response.getValue(),
					ResponseRestaurants.class);
		} catch (Exception e) {
			// A reply that fastjson cannot map ends up here. The HTTP key and the raw body go to
			// onRequestError, and dataResponse is never read.
			callback.onRequestError(String.valueOf(response.getKey()), response.getValue());
			return null;
		}
		if (dataResponse.getCode() == 200) {
			callback.onRequestSuccess(dataResponse, "");
		} else {
			callback.onRequestError(String.valueOf(response.getKey()), response.getValue());
		}
		return null;
	}

	@Override
	String getMethod() {
		return "GET";
	}
	
	public void fetch(String keyword_id,RequestCallBack<ResponseRestaurants> callback) {
		// Must come before postWithCallback, because getUrlDetail reads this field when the URL is
		// built.
		this.keyword_id = keyword_id;
		postWithCallback(callback);
	}

}
