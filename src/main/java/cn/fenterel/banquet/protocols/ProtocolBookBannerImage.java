/*
 * Fetches a banner image address with a GET to /banquetChain/bannerImage and sends no parameters.
 * On code 200 it hands the image_url string from the body's data to the callback.
 */
package cn.fenterel.banquet.protocols;

import android.content.Context;

import cn.fenterel.banquet.http.KeyValuePair;
import cn.fenterel.banquet.log.LogUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

public class ProtocolBookBannerImage extends SYTBaseProtocol {
	private static final String LOG_TAG = ProtocolBookBannerImage.class
			.getSimpleName();

	public ProtocolBookBannerImage(Context context) {
		super(context);
	}

	@Override
	public String[] getKeys() {
		return new String[] {};
	}

	@Override
	String getUrlDetail() {
		return "/banquetChain/bannerImage";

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
			JSONObject dataJson = json.getJSONObject("data");
			String image_url=dataJson.getString("image_url");
			// Only image_url reaches the caller; any other fields inside data are dropped.
			callback.onRequestSuccess(image_url, "");
		} else {
			// Failure reports the response key as the code string and the whole raw body as the
			// text, not a parsed msg.
			callback.onRequestError(String.valueOf(response.getKey()), response.getValue());
		}
		return null;
	}

	public void fetch( RequestCallBack<String> callback) {
		postWithCallback(callback);
	}

}
