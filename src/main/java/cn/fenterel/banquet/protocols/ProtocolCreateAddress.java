/*
 * Creates a user address by POST to /userAddress/create from region ids, phone, consignee and
 * street text, and returns the stored record as a DefaultAddress. doCach is overridden to false.
 * fetch passes the six values in the same order as getKeys, and parseResponse maps only the data
 * member of the reply onto the bean before calling the stored callback.
 */
package cn.fenterel.banquet.protocols;

import android.content.Context;

import cn.fenterel.banquet.beans.DefaultAddress;
import cn.fenterel.banquet.http.KeyValuePair;
import cn.fenterel.banquet.log.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

public class ProtocolCreateAddress extends SYTBaseProtocol {

	private static final String LOG_TAG = "ProtocolCreateAddress";

	public ProtocolCreateAddress(Context context) {
		super(context);
	}

	@Override
	public String[] getKeys() {
		return new String[] { "province_id", "city_id", "district_id",
				"mobile", "consignee", "address" };
	}

	@Override
	String getUrlDetail() {
		return "/userAddress/create";
	}

	@Override
	protected boolean doCach() {
		return false;
	}

	@Override
	KeyValuePair<Integer, ?> parseResponse(
			KeyValuePair<Integer, String> response) {
		// Logs under the runtime class's simple name, so a subclass would log under its own name.
		Log.d(this.getClass().getSimpleName(), response.getValue());
		JSONObject responseJson = JSON.parseObject(response.getValue());
		if (responseJson.getInteger("code") == 200) {
			// A code of 200 with no data object gives null here, and the toJSONString call below
			// then throws NullPointerException.
			JSONObject d = responseJson.getJSONObject("data");
			DefaultAddress data = JSON.parseObject(d.toJSONString(),
					DefaultAddress.class);
			callback.onRequestSuccess(data, "");
		} else {
			callback.onRequestError(String.valueOf(response.getKey()),
					responseJson.getString("msg"));
		}
		return null;
	}

	@Override
	String getMethod() {
		return "POST";
	}

	public void fetch(String province_id, String city_id, String district_id,
			String mobile, String consignee, String address,
			RequestCallBack<DefaultAddress> callback) {
		setCallback(callback);
		// The argument order must stay aligned with getKeys: province, city, district, mobile,
		// consignee, address.
		post(province_id, city_id, district_id, mobile, consignee, address);
	}

}
