/*
 * Checks a gift card by GET /giftcard/query with the card number under the key number. On a 200
 * code only the data member is mapped into ResponseVerifyCard and sent to the callback. Otherwise
 * the HTTP key and the server's msg go to onRequestError.
 */
package cn.fenterel.banquet.protocols;

import android.content.Context;

import cn.fenterel.banquet.beans.ResponseVerifyCard;
import cn.fenterel.banquet.http.KeyValuePair;
import cn.fenterel.banquet.log.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * 校验礼品卡
 */
public class ProtocolVerifyGiftCard extends SYTBaseProtocol{

	private final static String LOG_TAG="ProtocolVerifyGiftCard";
	
	public ProtocolVerifyGiftCard(Context context) {
		super(context);
	}

	@Override
	public String[] getKeys() {
		return new String[]{"number"};
	}
	
	@Override
	KeyValuePair<Integer, ?> parseResponse(KeyValuePair<Integer, String> response) {
		Log.d(LOG_TAG, response.getValue());
		JSONObject jsonResponse=JSON.parseObject(response.getValue());
		if(jsonResponse.getInteger(PARAM_CODE)==CODE_SUCCESS){
			//響應正常
            JSONObject jsonObject=jsonResponse.getJSONObject(PARAM_DATA);
            // The data object is serialized again and parsed into the bean class, which is how
            // fastjson maps the JSONObject onto ResponseVerifyCard here.
            ResponseVerifyCard verify=JSON.parseObject(jsonObject.toJSONString(), ResponseVerifyCard.class);
            callback.onRequestSuccess(verify, "");
		}else{
			callback.onRequestError(String.valueOf(response.getKey()), jsonResponse.getString(PARAM_MSG).toString());
		}
		return null;
	}
	@Override
	String getUrlDetail() {
		return "/giftcard/query";
	}
	
	@Override
	String getMethod() {
		return "GET";
	}

	public void fetch(String number,RequestCallBack<ResponseVerifyCard> callBack){
		setCallback(callBack);
		post(number);
	}

}
