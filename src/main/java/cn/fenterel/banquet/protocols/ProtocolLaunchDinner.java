/*
 * Creates a dinner by POSTing ten form values to /dinner/create and turning the reply into a
 * ResponseCreateDinner. fetch hands its arguments and the callback to postWithCallback in the same
 * order that getKeys lists the keys. parseResponse later reads the "code" field and calls either
 * onRequestSuccess or onRequestError on the shared callback.
 */
package cn.fenterel.banquet.protocols;

import android.content.Context;

import cn.fenterel.banquet.beans.ResponseCreateDinner;
import cn.fenterel.banquet.http.KeyValuePair;
import cn.fenterel.banquet.log.LogUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * 创建饭局
 *
 */
public class ProtocolLaunchDinner extends SYTBaseProtocol {

	private static final String LOG_TAG = "ProtocolCreateDinner";

	public ProtocolLaunchDinner(Context context) {
		super(context);
	}

	@Override
	public String[] getKeys() {
		// Order matters: fetch passes its values by position, so title comes first and invite_num
		// last. Reordering this array without changing fetch would pair the values with the wrong
		// keys.
		return new String[]{"title","img_id","fee_type","info","contact_user","contact_mobile","dinner_time","address_type","address_info","invite_num"};
	}

	@Override
	String getUrlDetail() {
		return "/dinner/create";
	}

	@Override
	KeyValuePair<Integer, ?> parseResponse(KeyValuePair<Integer, String> response) {
		LogUtils.d(LOG_TAG, response.getValue());
		JSONObject json = JSON.parseObject(response.getValue());
		// Only code 200 counts as success. Any other value sends the server's "msg" text to
		// onRequestError, along with the HTTP key.
		if(json.getInteger("code") == 200){
			//解析json
			com.alibaba.fastjson.JSONObject dinnerJson = json.getJSONObject("data");
			// The "data" object is turned back into a string and parsed again, so that fastjson
			// can bind it to ResponseCreateDinner.
			ResponseCreateDinner resultDinner = JSON.parseObject(dinnerJson.toJSONString(), ResponseCreateDinner.class);
			callback.onRequestSuccess(resultDinner, "");
		}else{
			callback.onRequestError(String.valueOf(response.getKey()), json.getString("msg"));
		}
		// Always null; the result reaches the caller only through the callback.
		return null;
	}

	@Override
	String getMethod() {
		return "POST";
	}
	
	public void fetch(String title, String img_id, String fee_type,String info, 
			String contact_user, String contact_mobile, String dinner_time,
			String address_type, String address_info, String invite_num,
			RequestCallBack<ResponseCreateDinner> callback) {
		postWithCallback(callback, title, img_id, fee_type, info, contact_user, contact_mobile, dinner_time, address_type, address_info, invite_num);
	}

}
