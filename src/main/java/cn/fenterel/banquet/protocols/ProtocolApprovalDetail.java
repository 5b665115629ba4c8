/*
 * Loads the details of one approval entry with GET on /approval/detail/ plus the id, sending a
 * type parameter that picks between the two states listed below. fetch saves the id in a field
 * read by getUrlDetail and then starts the request. On a 200 code only the data object of the
 * reply is bound to Approval, unlike the list protocols, which bind the whole envelope. Other
 * codes pass the response key and the raw body to onRequestError.
 */
package cn.fenterel.banquet.protocols;

import android.content.Context;

import cn.fenterel.banquet.beans.Approval;
import cn.fenterel.banquet.http.KeyValuePair;
import cn.fenterel.banquet.log.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * Request the approve details
 */
public class ProtocolApprovalDetail extends SYTBaseProtocol {

	protected String approvalID;

	/**
	 * These are the values for the type argument of fetch and match its documented 0 and 1.
	 */
	public static final String TYPE_HISTORY = "0";
	public static final String TYPE_NOW = "1";

	public ProtocolApprovalDetail(Context context) {
		super(context);
	}

	@Override
	public String[] getKeys() {
		return new String[] { "type" };
	}

	@Override
	String getUrlDetail() {
		return "/approval/detail/" + approvalID;
	}

	@Override
	KeyValuePair<Integer, ?> parseResponse(
			KeyValuePair<Integer, String> response) {
		Log.d(getClass().getSimpleName(), response.getValue());
		JSONObject jsonobject = JSON.parseObject(response.getValue());
		int code = jsonobject.getInteger("code");
		if (code == 200) {
			JSONObject data = jsonobject.getJSONObject("data");
			// Only the data object is serialised again, so its fields map straight onto Approval.
			Approval approvalDetail = JSON.parseObject(data.toJSONString(),
					Approval.class);
			callback.onRequestSuccess(approvalDetail, "");
		} else {
			callback.onRequestError(String.valueOf(response.getKey()),
					response.getValue());
		}
		return null;
	}

	@Override
	String getMethod() {
		return "GET";
	}

	/**
	 * Details of the application
	 * 
	 * @param type
	 *            : 0: history: 1 - to processing
	 * @param callback
	 */
	public void fetch(String approvalID, String type,
			RequestCallBack<Approval> callback) {
		// The id is assigned before the request so that the path carries it.
		this.approvalID = approvalID;
		postWithCallback(callback, type);
	}
}
