/*
 * Stand-in for the WeChat SDK's response base (com.tencent.mm.sdk.modelbase.BaseResp), written
 * from WXPayEntryActivity.onResp: errCode (0 success, -1 error, -2 cancelled by the user) and
 * getType() (5 for a payment).
 */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {

	/** The type of a payment response. */
	public static final int TYPE_PAY = 5;

	public static final int ERR_OK = 0;
	public static final int ERR_USER_CANCEL = -2;

	public int errCode;

	/** The kind of request this answers. */
	public abstract int getType();
}
