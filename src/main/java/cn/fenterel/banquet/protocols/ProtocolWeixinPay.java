/*
 * Requests WeChat Pay parameters for a payment by POSTing to /payment/WeixinPay/ followed by the
 * payment id. getKeys is empty, so only the fields the base class always adds are sent. The
 * reply's data member is mapped into WXPay and given to the callback; otherwise the HTTP key and
 * server msg go to onRequestError.
 */
package cn.fenterel.banquet.protocols;

import android.content.Context;

import cn.fenterel.banquet.beans.WXPay;
import cn.fenterel.banquet.http.KeyValuePair;
import cn.fenterel.banquet.log.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * 
 * 微信支付的接口
 *
 */
public class ProtocolWeixinPay extends SYTBaseProtocol{

	private final static String LOG_TAG="ProtocolWeixinPay";
	public ProtocolWeixinPay(Context context) {
		super(context);
	}

	@Override
	public String[] getKeys() {
		return new String[]{};
	}
	
	/**
	 * Stored by fetch before posting so getUrlDetail can append it to the path.
	 */
	private String payment_id;
	@Override
	KeyValuePair<Integer, ?> parseResponse(KeyValuePair<Integer, String> response) {
		Log.d(LOG_TAG, response.getValue());
		JSONObject jsonResponse=JSON.parseObject(response.getValue());
		if(jsonResponse.getInteger(PARAM_CODE)==CODE_SUCCESS){
			JSONObject data=jsonResponse.getJSONObject(PARAM_DATA);
			WXPay order=JSON.parseObject(data.toJSONString(), WXPay.class);
			callback.onRequestSuccess(order, "");
		}else{
			callback.onRequestError(String.valueOf(response.getKey()), jsonResponse.getString(PARAM_MSG));
		}
		return null;
	}

	@Override
	String getMethod() {
		return "POST";
	}

	@Override
	String getUrlDetail() {
		return "/payment/WeixinPay/"+payment_id;
	}
	
	public void fetch(String payment_id,RequestCallBack<WXPay> callback){
		this.payment_id=payment_id;
		postWithCallback(callback);
	}


}
