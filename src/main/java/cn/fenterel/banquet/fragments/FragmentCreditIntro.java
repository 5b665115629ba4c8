/*
 * Shows a fixed web page in the fragment's WebView with JavaScript turned on, and picks a default
 * zoom from the screen density. All setup happens in initViews. The other overrides set a
 * back-arrow title bar and turn off the action button, bottom bar and sliding.
 */
package cn.fenterel.banquet.fragments;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import cn.fenterel.banquet.R;
import cn.fenterel.banquet.annotations.SView;
import cn.fenterel.banquet.titlebar.Action;
import cn.fenterel.banquet.titlebar.ActionLeftArrow;
import cn.fenterel.banquet.titlebar.ActionText;

public class FragmentCreditIntro extends BaseFragment{
    /**
     * Filled through the annotation's layout id. initViews uses it without calling findViewById.
     */
    @SView(id = R.id.webview_credit_intro)
    private WebView webview_credit_intro;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContentView(R.layout.fragment_web_credit_intro);
        return getContentView();
    }

    @Override
    void initViews()
    {
        webview_credit_intro.loadUrl("http://portal.example/about/point");
        webview_credit_intro.getSettings().setJavaScriptEnabled(true);
        WebSettings webSettings = webview_credit_intro.getSettings();

        // choose the default zoom by screen density (ldpi, mdpi, hdpi)
        DisplayMetrics metrics = new DisplayMetrics();
        // Reads the physical display metrics of the host activity's window to get the density in
        // dpi.
        mContainer.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int mDensity = metrics.densityDpi;
        // Only densities of exactly 120, 160 and 240 dpi change the zoom. Any other value, such as
        // 320 or 480, keeps the WebView's default zoom.
        if (mDensity == 120) {
            webSettings.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
        } else if (mDensity == 160) {
            webSettings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        } else if (mDensity == 240) {
            webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        }
    }

    @Override
    void initEvents()
    {

    }

    @Override
    public void exec()
    {

    }

    @Override
    public String getTitle() {
        return "积分说明";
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
        ActionText text = new ActionText();
        text.setWeight(1);
        return new Action[]{new ActionLeftArrow(), text};
    }

    @Override
    public boolean getSlidable() {
        return false;
    }
}
