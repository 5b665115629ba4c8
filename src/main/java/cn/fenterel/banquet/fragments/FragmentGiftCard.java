/*
 * Gift card home screen: shows the user's gift card balance and links to related screens. The
 * balance comes from the shared UserInfoDetail instance and is shown with two decimals, once in
 * initViews and again on each resume, so a balance changed on another screen appears on return.
 * The title bar holds a query action that opens an explanation page in FragmentWebView. Four rows
 * open the package purchase, card binding, purchase record and balance detail fragments through
 * addFragment.
 */
package cn.fenterel.banquet.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.fenterel.banquet.R;
import cn.fenterel.banquet.annotations.SView;
import cn.fenterel.banquet.beans.UserInfoDetail;
import cn.fenterel.banquet.titlebar.Action;
import cn.fenterel.banquet.titlebar.ActionLeftArrow;
import cn.fenterel.banquet.titlebar.ActionQuery;
import cn.fenterel.banquet.titlebar.ActionText;
import cn.fenterel.banquet.titlebar.BaseAction;

import com.umeng.analytics.MobclickAgent;

public class FragmentGiftCard extends BaseFragment{
    private static final String LOG_TAG = "FragmentGiftCard";
    @SView(id = R.id.tv_available_value) private TextView tv_available_value;
    @SView(id = R.id.ll_bug_record) private View ll_bug_record;
    @SView(id = R.id.ll_buy_giftcard) private View ll_buy_giftcard;
    @SView(id = R.id.ll_bind_giftcard) private View ll_bind_giftcard;
    @SView(id = R.id.ll_pay_detail) private View ll_pay_detail;

    /**
     * A single ActionQuery instance is created with the fragment, so the action getActions puts in
     * the title bar is the same one whose listener initEvents sets.
     */
    private ActionQuery actionQuery = new ActionQuery();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContentView(R.layout.fragment_giftcard_main);
        return getContentView();
    }
    @Override
    public Action[] getActions() {
        ActionText title = new ActionText();
        title.setWeight(1);
        // Besides the back arrow and the weighted title, a third action for the query button is
        // added to the title bar.
        return new Action[] { new ActionLeftArrow(), title, actionQuery };
    }
    @Override
    public String getTitle() {
        return  "礼品卡";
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
    public void onFragmentResume() {
        // The null check skips the update while the balance view has not been bound yet.
        if(tv_available_value!=null)
            tv_available_value.setText(""+String.format("%.2f",Double.valueOf(UserInfoDetail.getInstance().getGiftcard_balance())));
    }


    @Override
    void initViews() {
        // Same two-decimal format as on resume.
        tv_available_value.setText(""+String.format("%.2f", Double.valueOf(UserInfoDetail.getInstance().getGiftcard_balance())));
    }

    @Override
    void initEvents() {
        actionQuery.setActionListenner(new BaseAction.OnActionListenner() {
            @Override
            public void onAction() {
                // Opens the gift card explanation page in a web view fragment, with a title for
                // its header.
                FragmentWebView webView = new FragmentWebView("http://banquet.example/about/giftCard", "说明");
                addFragment(webView);
            }
        });
        ll_buy_giftcard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Records an analytics event before opening the package purchase screen.
                MobclickAgent.onEvent(mContainer,"center_sell");
                addFragment(new FragmentGiftCardPackage());
            }
        });

        ll_bind_giftcard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addFragment(new FragmentBindGiftCard());
            }
        });

        ll_bug_record.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addFragment(new FragmentPurchaseRecord());
            }
        });

        ll_pay_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addFragment(new FragmentBalanceDetail());
            }
        });
    }

    @Override
    public void exec() {

    }
}
