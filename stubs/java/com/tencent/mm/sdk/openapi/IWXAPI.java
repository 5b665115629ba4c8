/*
 * Stand-in for the WeChat SDK's API (com.tencent.mm.sdk.openapi.IWXAPI), written from
 * wxapi.WXPayEntryActivity's call and the payment screens (fragments.FragmentPayWays,
 * FragmentPayWaysGiftCard). Made by WXAPIFactory.createWXAPI.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {

	/**
	 * Reads the result WeChat started the activity with and calls the handler back with it;
	 * true when the intent was handled.
	 */
	boolean handleIntent(Intent intent, IWXAPIEventHandler handler);

	/** Registers the app's WeChat app id; true when registered. */
	boolean registerApp(String appId);

	/**
	 * Sends a request to WeChat (for a payment, a PayReq); true when it was sent. WeChat answers
	 * by starting the app's wxapi entry activity, which passes its intent to handleIntent.
	 */
	boolean sendReq(BaseReq req);
}
