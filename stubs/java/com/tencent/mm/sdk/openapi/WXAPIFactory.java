/*
 * Stand-in for the WeChat SDK's factory (com.tencent.mm.sdk.openapi.WXAPIFactory) and the API it
 * makes, written from wxapi.WXPayEntryActivity and the payment screens (FragmentPayWays,
 * FragmentPayWaysGiftCard).
 *
 * WeChat is not installed here and billing never happens, so a payment is never made: whatever
 * intent starts WXPayEntryActivity, handleIntent answers onResp with a payment response
 * (modelpay.PayResp, getType() 5) whose errCode is -2 (cancelled by the user).
 *
 * sendReq does what WeChat does once a payment screen closes: it starts the app's
 * "<package>.wxapi.WXPayEntryActivity" (a new task when the context is not an activity), whose
 * handleIntent then answers as above.
 */
package com.tencent.mm.sdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayResp;

public class WXAPIFactory {

	private WXAPIFactory() {
	}

	public static IWXAPI createWXAPI(Context context, String appId) {
		return new StandInWXAPI(context);
	}

	private static final class StandInWXAPI implements IWXAPI {

		private final Context context;

		StandInWXAPI(Context context) {
			this.context = context;
		}

		@Override
		public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
			PayResp resp = new PayResp();
			resp.errCode = BaseResp.ERR_USER_CANCEL;
			handler.onResp(resp);
			return true;
		}

		@Override
		public boolean registerApp(String appId) {
			return true;
		}

		@Override
		public boolean sendReq(BaseReq req) {
			Intent intent = new Intent();
			intent.setClassName(context.getPackageName(), context.getPackageName() + ".wxapi.WXPayEntryActivity");
			if (!(context instanceof Activity)) {
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			context.startActivity(intent);
			return true;
		}
	}
}
