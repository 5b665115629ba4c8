/*
 * Rejects an approval entry by reusing ProtocolApprovalAgree with the path /approval/reject/ plus
 * the stored id.
 */
package cn.fenterel.banquet.protocols;

import android.content.Context;

/**
 * Reject the application
 */
public class ProtocolApprovalDisagree extends ProtocolApprovalAgree {

	public ProtocolApprovalDisagree(Context context) {
		super(context);
	}

	@Override
	String getUrlDetail() {
		return "/approval/reject/" + approvalID;
	}
}
