/*
 * Fetches the replaceable home-screen button images and labels with a GET to
 * /pageElementUpdate/homeButton, without parameters. Two flags, both true by default, let callers
 * switch off requesting and caching, and doFetch and doCach report them. A code 200 reply has its
 * data object mapped to ResponseButtonInfo; other codes report the server's msg.
 */
package cn.fenterel.banquet.protocols;

import android.content.Context;

import cn.fenterel.banquet.beans.ResponseButtonInfo;
import cn.fenterel.banquet.http.KeyValuePair;
import cn.fenterel.banquet.log.LogUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * 可以更换的按钮图和文案
 */
public class ProtocolHomeButtonInfo extends SYTBaseProtocol {
	private static final String LOG_TAG="ProtocolHomeButtonInfo";
	/**
	 * Returned by doCach; setCach changes it for later calls on this instance.
	 */
	private boolean isDoCach = true;
	/**
	 * Returned by doFetch; setFetch changes it for later calls on this instance.
	 */
	private boolean isDoFetch = true;
	public ProtocolHomeButtonInfo(Context context) {
		super(context);
	}
	public void setFetch(boolean fetched){
		isDoFetch = fetched;
	}
	
	@Override
	protected boolean doFetch() {
		// 是否请求
		return isDoFetch;
	}
	public void setCach(boolean cached){
		isDoCach = cached;
	}
	@Override
	protected boolean doCach() {
		// 是否缓存
		return isDoCach;
	}
	@Override
	public String[] getKeys() {
		return new String[]{};
	}

	@Override
	String getUrlDetail() {
		return "/pageElementUpdate/homeButton";
	}

	@Override
	KeyValuePair<Integer, ?> parseResponse(KeyValuePair<Integer, String> response) {
		LogUtils.d(LOG_TAG, response.getValue());
		JSONObject object = JSON.parseObject(response.getValue());
		if (object.getInteger("code")==200) {
			JSONObject data = object.getJSONObject("data");
			ResponseButtonInfo buttonInfo = JSON.parseObject(data.toJSONString(), ResponseButtonInfo.class);
			callback.onRequestSuccess(buttonInfo, "");
		}else {
			callback.onRequestError(String.valueOf(response.getKey()), object.getString("msg"));
		}
		return null;
	}

	@Override
	String getMethod() {
		return "GET";
	}
	
	public void fetch(RequestCallBack<ResponseButtonInfo> callback) {
		postWithCallback(callback);
	}
}
