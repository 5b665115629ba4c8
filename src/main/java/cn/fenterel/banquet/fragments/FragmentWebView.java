/*
 * Shows a URL in a WebView with an Authorization header and, for a logged-in user, a uid query
 * parameter. A constructor supplies the URL. initViews rewrites it and then loads it with a signed
 * header built by initAuth from the current token, secret and time in seconds. The same step sets
 * the clients, appends a suffix to the user agent and chooses a default zoom from the screen
 * density. When canShare is set, the title bar gets a share action that sends the rewritten URL
 * together with the title, content and image URL. Going back closes any open share UI.
 */
package cn.fenterel.banquet.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import cn.fenterel.banquet.R;
import cn.fenterel.banquet.annotations.SView;
import cn.fenterel.banquet.beans.UserInfoDetail;
import cn.fenterel.banquet.log.LogUtils;
import cn.fenterel.banquet.share.ShareUtils;
import cn.fenterel.banquet.titlebar.Action;
import cn.fenterel.banquet.titlebar.ActionLeftArrow;
import cn.fenterel.banquet.titlebar.ActionShare;
import cn.fenterel.banquet.titlebar.ActionText;
import cn.fenterel.banquet.titlebar.BaseAction;
import cn.fenterel.banquet.utils.Utils;
import cn.fenterel.banquet.web.SYTWebChromeClient;
import cn.fenterel.banquet.web.SYTWebViewClient;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class FragmentWebView extends BaseFragment {
	private static final String LOG_TAG = "FragmentWebView";

	@SView(id = R.id.webview_credit_intro)
	private WebView webview_credit_intro;

	/**
	 * One share action per page. Its listener is set in initEvents, and getActions adds it only
	 * when canShare is true.
	 */
	ActionShare share = new ActionShare();

	private String url;
	private boolean canShare = false;
	private String title;
	private String imgUrl;
	private String content;
	
	/**
	 * Only the URL is required. A missing title falls back to a default in getTitle.
	 */
	public FragmentWebView(String url) {
		this.url = url;
	}

	public FragmentWebView(String url, String title) {
		this(url);
		this.title = title;
	}

	@Deprecated
	public FragmentWebView(String url, String title, boolean canShare) {
		this(url, title);
		this.canShare = canShare;
	}

	/**
	 * Used when the share action needs text and an image. content and imgUrl are null unless this
	 * constructor is used.
	 */
	public FragmentWebView(String url, String title, String content, boolean canShare,
			String imgUrl) {
		this(url, title);
		this.canShare = canShare;
		this.title=title;
		this.imgUrl=imgUrl;
		this.content=content;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		setContentView(R.layout.fragment_web_credit_intro);
		getActivity().getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		return getContentView();
	}

	/**
	 * Signs "timestamp=<seconds>&secret=<secret>" with Utils.MD5, then returns
	 * "oauth2=<token>;signature=<md5>;timestamp=<seconds>". Example: token "t", secret "s", time
	 * 1000 gives the signed string "timestamp=1000&secret=s" and the header
	 * "oauth2=t;signature=<md5 of it>;timestamp=1000". The same seconds value appears in both
	 * strings.
	 */
	private String initAuth(String oauth2, String secret) {
		StringBuilder builder = new StringBuilder();

		builder.append("timestamp=");
		long currTime = System.currentTimeMillis() / 1000;
		builder.append(currTime);

		builder.append("&");
		builder.append("secret=");

		// A null secret becomes the empty string, so the signed text reads "secret=" with nothing
		// after it.
		secret = secret == null || secret.length() < 0 ? "" : secret;

		builder.append(secret);
		String signature = Utils.MD5(builder.toString());

		StringBuilder authBuilder = new StringBuilder();
		authBuilder.append("oauth2=");

		oauth2 = oauth2 == null || oauth2.length() < 0 ? "" : oauth2;
		authBuilder.append(oauth2);

		authBuilder.append(";");
		authBuilder.append("signature=");
		authBuilder.append(signature);

		authBuilder.append(";");

		authBuilder.append("timestamp=");

		authBuilder.append(currTime);
		return authBuilder.toString();
	}

	/**
	 * Rewrites the url field in place, and only for a logged-in user. Example: "/p" becomes
	 * "/p?&uid=42", and "/p?a=1" becomes "/p?a=1&uid=42". Each call appends one more uid
	 * parameter.
	 */
	private void attachUserIdToUrl() {
		if (UserInfoDetail.getInstance().isLogin()) {
			String userId = UserInfoDetail.getInstance().getUid();
			url = isUrlEndWithQuery(url) ? url : url + "?";
			url = url + "&uid=" + userId;
		}
	}

	private boolean isUrlEndWithQuery(String url) {
		// Looks for a '?' anywhere in the URL, not only at the end.
		return url.contains("?");
	}

	@Override
	void initViews() {
		
		
		// Runs before loadUrl, so the page request already carries the uid.
		attachUserIdToUrl();
		String addtionHeader = initAuth(UserInfoDetail.getInstance().getToken(), 
				UserInfoDetail.getInstance().getSecret());
		Map<String, String> headers = new HashMap<String, String>();
		// The header value comes from initAuth, for example
		// "oauth2=t;signature=...;timestamp=1000".
		headers.put("Authorization", addtionHeader);
		
		webview_credit_intro.loadUrl(url, headers);
		webview_credit_intro.getSettings().setJavaScriptEnabled(true);
		// A WebView keeps only the last chrome client set, so the SYTWebChromeClient set below is
		// the one in effect.
		webview_credit_intro.setWebChromeClient(new android.webkit.WebChromeClient() {
			public boolean onJsAlert(WebView view, String url, String message,
					android.webkit.JsResult result) {
				return super.onJsAlert(view, url, message, result);
			};
		});

		webview_credit_intro.setWebViewClient(new SYTWebViewClient(mContainer));
		
		webview_credit_intro.setWebChromeClient(new SYTWebChromeClient(mContainer));
		WebSettings webSettings = webview_credit_intro.getSettings();
		String originUa = webSettings.getUserAgentString();
		LogUtils.d(LOG_TAG, originUa+"");
		// The leading space in APP_UA_OPTION separates the suffix from the platform user agent.
		String customUa = originUa + APP_UA_OPTION;
		webSettings.setUserAgentString(customUa);
		
		// Low density maps to CLOSE, medium to MEDIUM and high to FAR. Any other density, for
		// example 320 dpi, keeps the MEDIUM default.
		int density = getResources().getDisplayMetrics().densityDpi;
		WebSettings.ZoomDensity zoomDensity = WebSettings.ZoomDensity.MEDIUM;
		switch (density) {
		case DisplayMetrics.DENSITY_LOW:
			zoomDensity = WebSettings.ZoomDensity.CLOSE;
			break;
		case DisplayMetrics.DENSITY_MEDIUM:
			zoomDensity = WebSettings.ZoomDensity.MEDIUM;
			break;
		case DisplayMetrics.DENSITY_HIGH:
			zoomDensity = WebSettings.ZoomDensity.FAR;
			break;
		}

		webSettings.setDefaultZoom(zoomDensity);
		
	}

	@Override
	void initEvents() {
		share.setActionListenner(new BaseAction.OnActionListenner() {

			@Override
			public void onAction() {
				MobclickAgent.onEvent(mContainer, "details_share");
				// Reads the field at tap time, so the shared link includes the uid appended in
				// initViews.
				String url = FragmentWebView.this.url;
				String shareUrl = url;
				// Concatenating with "" turns a null content into the text "null".
				ShareUtils.share(title, content + "", shareUrl,
						imgUrl, R.drawable.ic_launcher);
			}
		});
	}

	@Override
	public void exec() {
	}

	@Override
	public String getTitle() {
		// An empty or null title falls back to the fixed default title.
		return TextUtils.isEmpty(title) ? "网页" : title;
	}

	@Override
	public boolean showActionButton() {
		return false;
	}

	@Override
	public boolean showTitle() {
		return true;
	}

	@Override
	public View.OnClickListener getActionButtonOnclickListener() {
		return null;
	}

	@Override
	public boolean isRoot() {
		return false;
	}

	@Override
	public boolean isSingleton() {
		return false;
	}

	@Override
	public boolean showBottomBar() {
		return false;
	}

	@Override
	public void onFragmentResume() {
	}
	
	@Override
	public Action[] getActions() {
		ActionText actionText = new ActionText();
		actionText.setWeight(1);
		// The share action is appended only when canShare is true. Otherwise only the back arrow
		// and the text action appear.
		return 	canShare ?  new Action[] { new ActionLeftArrow(),actionText,share }:new Action[] { new ActionLeftArrow(),actionText };
	}

	@Override
	public boolean getSlidable() {
		return false;
	}
	@Override
	public boolean onBackward() {
		// The share UI is closed before the base class handles the back navigation.
		ShareUtils.closeShare();
		return super.onBackward();
	}
	private static final String APP_UA_OPTION = " fenterel";

}
