/*
 * Stand-in for the UnionPay payment plug-in (com.unionpay.upomp.lthj.util.PluginHelper), written
 * from upomp.activity.Star_Upomp_Pay, which launches it with the request XML and reads the reply
 * XML (respCode "0000" = paid, respDesc = the reason) from the message it gets back.
 *
 * The plug-in is not installed here and billing never happens, so every launch is answered
 * cancelled: the handler gets (posted, as obj, UTF-8 bytes)
 *
 *     <?xml version="1.0" encoding="UTF-8"?><upomp><respCode>9999</respCode><respDesc>用户取消支付</respDesc></upomp>
 */
package com.unionpay.upomp.lthj.util;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.nio.charset.Charset;

public class PluginHelper {

	private static final String REPLY_CANCELLED = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
			+ "<upomp><respCode>9999</respCode><respDesc>用户取消支付</respDesc></upomp>";

	private PluginHelper() {
	}

	/**
	 * Starts the plug-in with the request in the bundle ("xml", "action_cmd", "test"); its reply
	 * comes back to the handler as a message whose obj is the reply XML.
	 */
	public static void LaunchPlugin(Activity activity, Handler handler, Bundle bundle) {
		Message msg = handler.obtainMessage();
		msg.obj = REPLY_CANCELLED.getBytes(Charset.forName("UTF-8"));
		handler.sendMessage(msg);
	}
}
