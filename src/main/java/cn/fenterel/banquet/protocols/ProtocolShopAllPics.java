/*
 * Fetches the pictures for one sid with a GET to a path built from that sid, and turns the "data"
 * object of a code-200 reply into ShopPics for the callback. fetch stores the sid, sets the
 * callback and then posts, so getUrlDetail and parseResponse both have what they read. doCach is
 * overridden to return true, and the result is delivered only through the callback.
 */
package cn.fenterel.banquet.protocols;

import android.content.Context;

import cn.fenterel.banquet.beans.ShopPics;
import cn.fenterel.banquet.http.KeyValuePair;
import cn.fenterel.banquet.log.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

public class ProtocolShopAllPics extends SYTBaseProtocol {

	private String sid;
	
	public ProtocolShopAllPics(Context context) {
		super(context);
	}

	@Override
	public String[] getKeys() {
		return new String[]{};
	}
	
	@Override
	protected boolean doCach() {
		return true;
	}

	@Override
	KeyValuePair<Integer, ?> parseResponse(
			KeyValuePair<Integer, String> httpResponse) {
		Log.d("ProtocolShopAllPics", httpResponse.getValue());
		
		JSONObject shop = JSON.parseObject(httpResponse.getValue());
		if (shop.getInteger("code") == 200) {
			JSONObject data = shop.getJSONObject("data");
			ShopPics pics = JSON.parseObject(data.toJSONString(),
					ShopPics.class);
			callback.onRequestSuccess(pics, "");
		} else {
			// Any other code reports the response key as text together with the raw body, not a
			// parsed message.
			callback.onRequestError( httpResponse.getKey()+"",httpResponse.getValue());
		}

		return null;
	}

	@Override
	String getMethod() {
		return "GET";
	}

	@Override
	String getUrlDetail() {
		// For example, sid "42" gives "/shop/images/42". String.concat throws NullPointerException
		// if fetch never set sid.
		return "/shop/images/".concat(sid);
	}
	
	public void fetch(String sid,RequestCallBack<ShopPics> callback){
		this.sid = sid;
		setCallback(callback);
		post();
	}

}
