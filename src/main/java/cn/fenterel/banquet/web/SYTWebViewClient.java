/*
 * Routes each URL load the WebView asks about back into the same WebView and reports it as
 * handled, so the page is never passed to another app.
 */
package cn.fenterel.banquet.web;

import android.content.Context;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 网页中的链接在当前 WebView 中打开。
 */
public class SYTWebViewClient extends WebViewClient {
	private Context mContext;

	public SYTWebViewClient(Context context) {
		this.mContext = context;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return true;
	}
}
