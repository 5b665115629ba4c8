/*
 * Checks for a newer version with a GET to "/version/check" that sends version and type, where
 * type is fixed at "2". The body is mapped whole into UpdatorInfo, and on code 200 only its data
 * part, an Updator, reaches the callback.
 */
package cn.fenterel.banquet.protocols;

import android.content.Context;

import cn.fenterel.banquet.beans.Updator;
import cn.fenterel.banquet.beans.UpdatorInfo;
import cn.fenterel.banquet.http.KeyValuePair;
import cn.fenterel.banquet.log.Log;

import com.alibaba.fastjson.JSON;

public class ProtocolUpdate extends SYTBaseProtocol {
	private static final String type = "2";

	public ProtocolUpdate(Context context) {
		super(context);
	}

	@Override
	public String[] getKeys() {
		return new String[] {"version","type" };
	}

	@Override
	KeyValuePair<Integer, ?> parseResponse(
			KeyValuePair<Integer, String> httpResponse) {
		Log.d("ProtocolUpdate", httpResponse.getValue());
		UpdatorInfo info = JSON.parseObject(httpResponse.getValue(),UpdatorInfo.class);
		if (info.getCode() == 200) {
			callback.onRequestSuccess(info.getData(), "");
		} else {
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
		return "/version/check";
	}
	
	public void fetch(RequestCallBack<Updator> callback) {
		setCallback(callback);
		// version is not declared in this class and is inherited. It fills the "version" key and
		// the constant fills "type", in the order getKeys lists them.
		post(version,type);
	}

}
