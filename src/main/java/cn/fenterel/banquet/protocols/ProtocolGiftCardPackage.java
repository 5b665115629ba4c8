/*
 * Loads a page of gift card packages with a GET to /giftcardPackage/index, sending a single page
 * value. parseResponse maps the whole top-level reply, code included, into ResponseGiftCardPackage
 * on code 200; other codes pass the raw body to onRequestError.
 */
package cn.fenterel.banquet.protocols;

import android.content.Context;

import cn.fenterel.banquet.beans.ResponseGiftCardPackage;
import cn.fenterel.banquet.http.KeyValuePair;
import cn.fenterel.banquet.log.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * 进入礼品卡套餐
 */
public class ProtocolGiftCardPackage extends SYTBaseProtocol {
	private static final String LOG_TAG="ProtocolGiftCardPackage";
	
	@Override
	public String[] getKeys() {
		return new String[]{"page"};
	}

	public ProtocolGiftCardPackage(Context context) {
		super(context);
	}

	@Override
	String getUrlDetail() {
		return "/giftcardPackage/index";
	}

	@Override
	KeyValuePair<Integer, ?> parseResponse(KeyValuePair<Integer, String> response) {
		Log.d(LOG_TAG,response.getValue());
		JSONObject object = JSON.parseObject(response.getValue());
		if (object.getInteger("code")==200) {
			// The entire envelope is re-serialized and mapped, not just data, so the bean's fields
			// are matched against the top-level keys of the reply.
			ResponseGiftCardPackage packages = JSON.parseObject(object.toJSONString(), ResponseGiftCardPackage.class);
			callback.onRequestSuccess(packages, "");
		}else {
			callback.onRequestError(String.valueOf(response.getKey()), response.getValue());
		}
		return null;
	}

	@Override
	String getMethod() {
		return "GET";
	}

	public void fetch(String page,RequestCallBack<ResponseGiftCardPackage> callback) {
		postWithCallback(callback,page);
	}
}
