/*
 * Narrows ProtocolApprovalDetail to the path /apply/detail/ plus an id, with no parameters. fetch
 * stores the id before posting because getUrlDetail appends it.
 */
package cn.fenterel.banquet.protocols;

import android.content.Context;

import cn.fenterel.banquet.beans.Approval;

public class ProtocolApplyDetail extends ProtocolApprovalDetail {
    public ProtocolApplyDetail(Context context) {
        super(context);
    }

    @Override
    public String[] getKeys() {
        return new String[0];
    }

    @Override
    final String getUrlDetail() {
        return "/apply/detail/" + approvalID;
    }

    public final void fetch(String approvalID, RequestCallBack<Approval> callback) {
        this.approvalID = approvalID;
        postWithCallback(callback);
    }
}
