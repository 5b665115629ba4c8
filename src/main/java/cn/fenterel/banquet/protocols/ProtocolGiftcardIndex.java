/*
 * Loads the gift cards of one package with a GET to /giftcard/index, keyed by giftcard_package_id.
 * fetch hands its single value and the callback to postWithCallback. parseResponse turns a code
 * 200 reply, whole envelope included, into ResponseGiftCard and sends any other reply's raw body
 * to onRequestError.
 */
package cn.fenterel.banquet.protocols;

import android.content.Context;
import android.util.Log;

import cn.fenterel.banquet.beans.ResponseGiftCard;
import cn.fenterel.banquet.http.KeyValuePair;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * 进入礼品卡
 */
public class ProtocolGiftcardIndex extends SYTBaseProtocol {
	private static final String LOG_TAG="ProtocolGiftcardIndex";
	
	@Override
	public String[] getKeys() {
		return new String[]{"giftcard_package_id"};
	}

	public ProtocolGiftcardIndex(Context context) {
		super(context);
	}

	@Override
	String getUrlDetail() {
		return "/giftcard/index";
	}

	@Override
	KeyValuePair<Integer, ?> parseResponse(KeyValuePair<Integer, String> response) {
		// Logs at verbose level through android.util.Log, not through the project's own Log class
		// that the neighbouring protocols import.
		Log.v(LOG_TAG,response.getValue());
		JSONObject object = JSON.parseObject(response.getValue());
		if (object.getInteger("code")==200) {
			ResponseGiftCard giftCard = JSON.parseObject(object.toJSONString(), ResponseGiftCard.class);
			callback.onRequestSuccess(giftCard, "");
		}else {
			callback.onRequestError(String.valueOf(response.getKey()), response.getValue());
		}
		return null;
	}

	@Override
	String getMethod() {
		return "GET";
	}

	public void fetch(String giftcard_package_id,RequestCallBack<ResponseGiftCard> callback) {
		postWithCallback(callback,giftcard_package_id);
	}
}
