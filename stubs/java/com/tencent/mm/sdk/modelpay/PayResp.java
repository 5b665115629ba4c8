/*
 * Stand-in for the WeChat SDK's payment response (com.tencent.mm.sdk.modelpay.PayResp), written from
 * wxapi.WXPayEntryActivity.onResp, which reads its errCode when getType() is 5 (a payment).
 * WeChat does not exist here: the WXAPIFactory stand-in answers every payment with one whose
 * errCode is -2 (cancelled by the user).
 */
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseResp;

public class PayResp extends BaseResp {

	@Override
	public int getType() {
		return TYPE_PAY;
	}
}
