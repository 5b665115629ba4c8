/*
 * Uploads an image file by POST to "/upload/image" together with a type value, then maps the
 * "data" of a code-200 reply to UploadImage. fetch sets the callback and then passes the file with
 * the label "image" plus the type string, which fills the single "type" key in getKeys.
 */
package cn.fenterel.banquet.protocols;

import android.content.Context;

import cn.fenterel.banquet.beans.UploadImage;
import cn.fenterel.banquet.http.KeyValuePair;
import cn.fenterel.banquet.log.LogUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.File;

public class ProtocolUploadImage extends SYTBaseProtocol {
	private static final String LOG_TAG = "ProtocolDinnerImage";
	

	public ProtocolUploadImage(Context mcontext) {
		super(mcontext);
	}
	
	@Override
	public String[] getKeys() {
		return new String[] { "type" };
	}

	@Override
	String getUrlDetail() {
		return "/upload/image" ;
	}

	@Override
	KeyValuePair<Integer, ?> parseResponse(KeyValuePair<Integer, String> httpResponse) {
		LogUtils.d(this.getClass().getSimpleName(), httpResponse.getValue());
		JSONObject json = JSON.parseObject(httpResponse.getValue());
		if (json.getInteger("code") == 200) {
			JSONObject data = json.getJSONObject("data");
				UploadImage image = JSON.parseObject(data.toJSONString(), UploadImage.class);
				callback.onRequestSuccess(image, "");
		} else {
			// Any code other than 200 reports the response key as text with the server's "msg"
			// field.
			callback.onRequestError( httpResponse.getKey()+"",json.getString("msg"));
		}
		return null;
	}

	@Override
	String getMethod() {
		return "POST";
	}

	
	public void fetch(File image,String type,RequestCallBack<UploadImage>callback){
		setCallback(callback);
		postWithFile(image, "image",type);
	}

}
