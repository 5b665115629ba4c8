/*
 * Claims a gift-card order by POSTing to /giftcardOrder/receive/ followed by the order id that
 * fetch stores. The reply carries no payload to the caller: a 200 code reports success with empty
 * strings. Any other code reports the HTTP key and the server's msg.
 */
package cn.fenterel.banquet.protocols;

import android.content.Context;

import cn.fenterel.banquet.http.KeyValuePair;
import cn.fenterel.banquet.log.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * 领取礼品卡订单
 */
public class PtotocolCardOrderReceive extends SYTBaseProtocol{

	private final static String LOG_TAG="PtotocolCardOrderReceive";
	public PtotocolCardOrderReceive(Context context) {
		super(context);
	}

	@Override
	public String[] getKeys() {
		// fetch passes no values, so generateParameters finds nothing at index 0 for this key and
		// skips it; only v, latitude and longitude are sent.
		return new String[]{""};
	}
	
	private String giftcard_order_id;
	@Override
	KeyValuePair<Integer, ?> parseResponse(KeyValuePair<Integer, String> response) {
		Log.d(LOG_TAG, response.getValue());
		JSONObject jsonResponse=JSON.parseObject(response.getValue());
		if(jsonResponse.getInteger(PARAM_CODE)==CODE_SUCCESS){
			callback.onRequestSuccess("", "");
		}else{
			callback.onRequestError(String.valueOf(response.getKey()), jsonResponse.getString(PARAM_MSG).toString());
		}
		return null;
	}

	@Override
	String getMethod() {
		return "POST";
	}

	@Override
	String getUrlDetail() {
		return "/giftcardOrder/receive/"+giftcard_order_id;
	}
	
	public void fetch(String giftcard_order_id,RequestCallBack<Object> callback){
		this.giftcard_order_id=giftcard_order_id;
		postWithCallback(callback);
	}


}
