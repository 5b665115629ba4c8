/*
 * Accepts one approval entry by requesting /approval/accept/ followed by the approval id, with a
 * comment as the only parameter. fetch stores the id in a field that getUrlDetail reads.
 * ProtocolApprovalDisagree shares that field and this parsing and changes only the path. Success
 * carries no data, just two empty strings.
 */
package cn.fenterel.banquet.protocols;

import android.content.Context;
import android.text.TextUtils;

import cn.fenterel.banquet.http.KeyValuePair;

import com.alibaba.fastjson.JSONObject;

/**
 * Agree to application
 */
public class ProtocolApprovalAgree extends SYTBaseProtocol {

	protected String approvalID;

	public ProtocolApprovalAgree(Context context) {
		super(context);
	}

	@Override
	public String[] getKeys() {
		return new String[] { "comment" };
	}

	@Override
	String getUrlDetail() {
		return "/approval/accept/" + approvalID;
	}

	@Override
	KeyValuePair<Integer, ?> parseResponse(
			KeyValuePair<Integer, String> response) {
		// An empty or null body is reported with a fixed message before any JSON parsing is tried.
		if (TextUtils.isEmpty(response.getValue())) {
			callback.onRequestError("", "数据出错");
			return null;
		}
		JSONObject jsonobject = JSONObject.parseObject(response.getValue());
		// getIntValue gives 0 when code is absent, so such a reply takes the error branch.
		int code = jsonobject.getIntValue("code");
		if (code == 200) {
			callback.onRequestSuccess("", "");
		} else {
			callback.onRequestError("" + response.getKey(),
					jsonobject.getString("msg"));
		}
		return null;
	}

	@Override
	String getMethod() {
		return "GET";
	}

	/**
	 * Agree with the application
	 */
	public void fetch(String approvalID, String comment,
			RequestCallBack<String> callback) {
		// This is set before postWithCallback because getUrlDetail builds the path from it.
		this.approvalID = approvalID;
		postWithCallback(callback, comment);
	}
}
