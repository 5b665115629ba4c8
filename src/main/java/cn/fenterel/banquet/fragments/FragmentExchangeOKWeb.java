/*
 * Shows a web page after a points exchange: exec calls initWeb, which puts a FragmentWebView for
 * the constructor's URL into fl_web_main through a fragment transaction. Back navigation is
 * overridden to pop several fragments at once instead of one.
 */
package cn.fenterel.banquet.fragments;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.fenterel.banquet.R;
import cn.fenterel.banquet.titlebar.Action;
import cn.fenterel.banquet.titlebar.ActionLeftArrow;
import cn.fenterel.banquet.titlebar.ActionText;

/**
 * 积分兑换成功界面
 */

public class FragmentExchangeOKWeb extends BaseFragment {

    private static final String LOG_TAG = "FragmentExchangeOKWeb";
    /**
     * Number of fragments popped together by onBackward.
     */
    private static final int BACK_NUMBER = 5;
    private View mRootView;
    private String mUrl;

    public FragmentExchangeOKWeb(String url) {
        this.mUrl = url;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mRootView = View.inflate(mContainer, R.layout.fragment_exchange_ok_web,
                null);
        return mRootView;
    }

    @Override
    public Action[] getActions() {

        ActionText actionText = new ActionText();
        actionText.setWeight(1);

        return new Action[]{new ActionLeftArrow(), actionText};
    }

    @Override
    public String getTitle() {
        return "说明";
    }

    @Override
    public boolean showTitle() {
        return true;
    }

    @Override
    public void onFragmentResume() {

    }

    @Override
    void initViews() {
    }



    private void initWeb() {
        // A new web fragment is created on every exec, and replace swaps out any fragment already
        // in the container.
        FragmentWebView fragmentWeb = new FragmentWebView(mUrl);
        FragmentTransaction ft = mContainer.getSupportFragmentManager()
                .beginTransaction();
        ft.replace(R.id.fl_web_main, fragmentWeb);
        // commitAllowingStateLoss does not throw if the activity's state was already saved, but
        // the change can then be lost when the state is restored.
        ft.commitAllowingStateLoss();

    }
    @Override
    public boolean onBackward() {
        backFragmentByNumber(BACK_NUMBER);
        return true;
    }

    @Override
    void initEvents() {

    }

    @Override
    public void exec() {
        initWeb();
    }
}
