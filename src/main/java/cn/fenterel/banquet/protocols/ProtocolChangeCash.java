/*
 * Requests a withdrawal to a bank card by POST to /bankWithdrawal/submit. It sends the bank card
 * id, the fee amount and the payment password as parameters. Code 200 gives a null success result,
 * and other codes give the body's msg with the response key.
 */
package cn.fenterel.banquet.protocols;

import android.content.Context;

import cn.fenterel.banquet.http.KeyValuePair;
import cn.fenterel.banquet.log.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * 提现到银行卡
 * 
 */
public class ProtocolChangeCash extends SYTBaseProtocol {

	private static final String LOG_TAG = ProtocolChangeCash.class
			.getSimpleName();

	public ProtocolChangeCash(Context context) {
		super(context);
	}

	@Override
	public String[] getKeys() {
		return new String[] { "user_bank_id", "withdrawal_fee", "pay_password" };
	}

	@Override
	String getUrlDetail() {
		return "/bankWithdrawal/submit";

	}

	@Override
	String getMethod() {
		return "POST";
	}

	@Override
	KeyValuePair<Integer, ?> parseResponse(KeyValuePair<Integer, String> response) {
		Log.d("ProtocolChangeCash", response.getValue());
		JSONObject json = JSON.parseObject(response.getValue());
		int code = json.getInteger("code");
		if (code == 200) {
			// Success carries no data; callers learn only that the server answered 200.
			callback.onRequestSuccess(null, "");
		} else {
			callback.onRequestError(String.valueOf(response.getKey()),json.getString("msg"));
		}
		return null;
	}

	public void fetch(String user_bank_id, String withdrawal_fee,
			String pay_password, RequestCallBack<Object> callback) {
		setCallback(callback);
		// The values go in the order of getKeys: user_bank_id, withdrawal_fee, pay_password.
		post(user_bank_id, withdrawal_fee, pay_password);
	}

}
