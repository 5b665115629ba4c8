/*
 * Shows each page's JavaScript alert as a short Toast instead of a dialog.
 */
package cn.fenterel.banquet.web;

import android.content.Context;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Toast;

/**
 * 网页的 alert 以 Toast 显示。
 */
public class SYTWebChromeClient extends WebChromeClient {
	private Context mContext;

	public SYTWebChromeClient(Context context) {
		this.mContext = context;
	}

	@Override
	public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
		Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
		// confirm() together with returning true tells the WebView the alert is handled, so the
		// page's alert call returns at once.
		result.confirm();
		return true;
	}
}
