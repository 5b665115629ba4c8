/*
 * Stand-in for the WeChat SDK's payment request (com.tencent.mm.sdk.modelpay.PayReq), written from
 * fragments.FragmentPayWays and FragmentPayWaysGiftCard, which fill it from the server's WXPay data
 * and hand it to IWXAPI.sendReq. WeChat does not exist here, so no payment is ever made.
 */
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class PayReq extends BaseReq {

	/** The kind of a payment request, the same number as BaseResp.TYPE_PAY. */
	public static final int TYPE_PAY = 5;

	public String appId;
	public String partnerId;
	public String prepayId;
	public String nonceStr;
	public String timeStamp;
	public String packageValue;
	public String sign;
	public String extData;

	@Override
	public int getType() {
		return TYPE_PAY;
	}
}
