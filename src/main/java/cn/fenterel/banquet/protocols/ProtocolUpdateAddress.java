/*
 * Updates a saved address by POSTing province, city, district, mobile, consignee and address to a
 * path ending in the address id, then maps the "data" of a code-200 reply to DefaultAddress. fetch
 * stores address_id first because getUrlDetail reads it. It then sets the callback and posts the
 * six values in the order getKeys names them.
 */
package cn.fenterel.banquet.protocols;

import android.content.Context;

import cn.fenterel.banquet.beans.DefaultAddress;
import cn.fenterel.banquet.http.KeyValuePair;
import cn.fenterel.banquet.log.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

public class ProtocolUpdateAddress  extends SYTBaseProtocol {
	private static final String LOG_TAG = "ProtocolUpdateAddress";

	public ProtocolUpdateAddress(Context mcontext) {
		super(mcontext);
	}


	@Override
	public String[] getKeys() {
		return new String[]{"province_id", "city_id", "district_id",
				"mobile", "consignee", "address" };
	}


	@Override
	String getUrlDetail() {
		// For example, address_id "15" gives "/userAddress/update/15"; a null id becomes the text
		// "null".
		return "/userAddress/update/"+address_id;
	}

	@Override
	KeyValuePair<Integer, ?> parseResponse(
			KeyValuePair<Integer, String> httpResponse) {
		Log.d(this.getClass().getSimpleName(), httpResponse.getValue());
		JSONObject address = JSON.parseObject(httpResponse.getValue());
		if (address.getInteger("code") == 200) {
			JSONObject data = address.getJSONObject("data");
			DefaultAddress my_address = JSON.parseObject(data.toJSONString(),
					DefaultAddress.class);
			callback.onRequestSuccess(my_address, "");
		} else {
			// On failure the raw body is passed on rather than the "msg" field.
			callback.onRequestError( httpResponse.getKey()+"",httpResponse.getValue());
		}

		return null;
	}

	@Override
	String getMethod() {
		return "POST";
	}
	
	private String address_id;
    
	public void fetch(String address_id,String province_id, String city_id,
			String district_id, String mobile, String consignee, String address,RequestCallBack<DefaultAddress>callback) {
		this.address_id=address_id;
		setCallback(callback);
		post(province_id, city_id, district_id, mobile, consignee,
				address);
	}
	

}
