/*
 * Uses the same keys, method and parsing as ProtocolApproval, but sends the request to
 * /approval/list.
 */
package cn.fenterel.banquet.protocols;

import android.content.Context;

/**
 * Obtain the approval list
 */
public class ProtocolApprovalList extends ProtocolApproval {

	public ProtocolApprovalList(Context context) {
		super(context);
	}

	@Override
	String getUrlDetail() {
		return "/approval/list";
	}
}
