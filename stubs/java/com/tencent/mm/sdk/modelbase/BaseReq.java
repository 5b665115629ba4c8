/*
 * Stand-in for the WeChat SDK's request base (com.tencent.mm.sdk.modelbase.BaseReq): what WeChat
 * would ask the app through IWXAPIEventHandler.onReq. WeChat does not exist here, so no request
 * is ever made.
 */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {

	/** The kind of request. */
	public abstract int getType();
}
