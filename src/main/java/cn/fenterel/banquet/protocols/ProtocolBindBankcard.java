/*
 * Binds a bank card to the user by POSTing the card number, holder name, bank id, province id and
 * city id to /bankUser/bind. fetch forwards its five strings in exactly the order of getKeys, so
 * reordering either side sends values under the wrong names. On a 200 code only the data object of
 * the reply is bound to BindBankcard; other codes report the response key with the server's msg
 * field.
 */
package cn.fenterel.banquet.protocols;

import android.content.Context;

import cn.fenterel.banquet.beans.BindBankcard;
import cn.fenterel.banquet.http.KeyValuePair;
import cn.fenterel.banquet.log.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * Binding bank card
 */
public class ProtocolBindBankcard extends SYTBaseProtocol {
	
	private static final String LOG_TAG = "ProtocolBindBankcard";

	public ProtocolBindBankcard(Context context) {
		super(context);
	}

	@Override
	public String[] getKeys() {
		return new String[] { "card_number", "cardholder_name", "bank_id",
				"province_id", "city_id" };
	}

	@Override
	String getUrlDetail() {
		return "/bankUser/bind";
	}

	@Override
	KeyValuePair<Integer, ?> parseResponse(
			KeyValuePair<Integer, String> response) {
		Log.d(LOG_TAG, response.getValue());
		JSONObject jsonobject = JSON.parseObject(response.getValue());
		int code = jsonobject.getInteger("code");
		if (code == 200) {
			JSONObject data = jsonobject.getJSONObject("data");
			// Only the data object is bound here, not the whole envelope as in
			// ProtocolBankcardIndex.
			BindBankcard bind = JSON.parseObject(data.toJSONString(), BindBankcard.class);
			callback.onRequestSuccess(bind, "");
		} else {
			callback.onRequestError(String.valueOf(response.getKey()),
					jsonobject.getString("msg"));
		}
		return null;
	}

	@Override
	String getMethod() {
		return "POST";
	}

	/**
	 * 
	 * @param card_number
	 * @param cardholder_name
	 * @param bank_id
	 * @param province_id 省id
	 * @param city_id 城市id
	 * @param callback
	 */
	public void fetch(String card_number, String cardholder_name,
			String bank_id, String province_id, String city_id,
			RequestCallBack<BindBankcard> callback) {
		postWithCallback(callback, card_number, cardholder_name, bank_id,
				province_id, city_id);
	}
}
