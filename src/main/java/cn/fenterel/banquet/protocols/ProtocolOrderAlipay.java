/*
 * Requests payment data for an order by POSTing its id to /order/alipay. fetch passes the id, with
 * the callback, to postWithCallback. On code 200 parseResponse binds the "data" object to
 * ResponseAliPay and hands it to onRequestSuccess; any other code sends the server's msg to
 * onRequestError.
 */
package cn.fenterel.banquet.protocols;

import android.content.Context;

import cn.fenterel.banquet.beans.ResponseAliPay;
import cn.fenterel.banquet.http.KeyValuePair;
import cn.fenterel.banquet.log.Log;

public class ProtocolOrderAlipay extends SYTBaseProtocol {

	private static final String LOG_TAG = "ProtocolOrderAlipay";

	public ProtocolOrderAlipay(Context context) {
		super(context);
	}

	@Override
	public String[] getKeys() {
		return new String[] { "id" };
	}

	@Override
	String getUrlDetail() {
		return "/order/alipay";
	}

	@Override
	KeyValuePair<Integer, ?> parseResponse(KeyValuePair<Integer, String> response) {
		Log.d("ProtocolOrderAlipay", response.getValue());
		com.alibaba.fastjson.JSONObject json = com.alibaba.fastjson.JSON
				.parseObject(response.getValue());
		if (json.getInteger("code") == 200) {
			//解析json
			com.alibaba.fastjson.JSONObject dataJson = json.getJSONObject("data");
			// Turning "data" back into a string lets fastjson bind only that sub-object to
			// ResponseAliPay.
			ResponseAliPay data = com.alibaba.fastjson.JSON.parseObject(dataJson.toJSONString(), ResponseAliPay.class);
			callback.onRequestSuccess(data, "");
		}else{
			// The HTTP key, converted to a string, becomes the error code.
			callback.onRequestError(String.valueOf(response.getKey()), json.getString("msg"));
		}
		return null;
	}

	@Override
	String getMethod() {
		return "POST";
	}
	
	public void fetch(String id,RequestCallBack<ResponseAliPay> callback) {
		postWithCallback(callback, id);
	}

}
