/*
 * Shows reward figures passed in at construction and offers two actions: opening the profit detail
 * page, or sharing an invite link built from the current user's uid with the invite code formatted
 * into the share text. onBackward closes any open share UI before normal back handling.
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
import cn.fenterel.banquet.share.ShareUtils;
import cn.fenterel.banquet.titlebar.Action;
import cn.fenterel.banquet.titlebar.ActionLeftArrow;
import cn.fenterel.banquet.titlebar.ActionText;

public class FragmentVIP extends BaseFragment {

    @SView(id = R.id.ll_invite_friends)
    private View ll_invite_friends;

    @SView(id = R.id.ll_profits)
    private View ll_profits;

    @SView(id = R.id.tv_invite_reward)
    private TextView tv_invite_reward;

    @SView(id = R.id.tv_consume_reward)
    private TextView tv_consume_reward;

    /**
     * All three fields are set only by the constructor and are read later in initViews and the
     * invite click handler.
     */
    private String inviteCode;
    private String rewardCash;
    private int rewardCredit;


    public FragmentVIP(String inviteCode, int rewardCredit, String rewardCash) {
        this.inviteCode = inviteCode;
        this.rewardCash = rewardCash;
        this.rewardCredit = rewardCredit;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContentView(R.layout.fragment_vip);
        return getContentView();
    }

    @Override
    void initViews() {
        // Shows the credit as plain text and the cash with a yuan sign; for example, credit 50 and
        // cash "12.5" show "50" and "¥12.5".
        tv_invite_reward.setText(rewardCredit+"");
        tv_consume_reward.setText("¥"+ rewardCash);
    }

    @Override
    void initEvents() {
        ll_profits.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Pushes the profit detail page on top of this one.
                addFragment(new FragmentVipProfitsDetail());
            }
        });

        ll_invite_friends.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The only per-user part of the shared link is the uid query parameter taken from
                // the shared UserInfoDetail.
                String url = "http://www.feast-host.example/wx/show/intro?" + "uid=" + UserInfoDetail.getInstance().getUid();

                // The string resource acts as a format pattern, and inviteCode fills its
                // placeholder; the launcher icon is passed as the share image.
                ShareUtils.share("聚餐宝 商务宴请管理专家", String.format(FragmentVIP.this.getResources().getString(R.string.invite_share_content), inviteCode), url, "", R.drawable.ic_launcher);

            }
        });
    }

    @Override
    public void exec() {

    }

    @Override
    public Action[] getActions() {
        ActionText t = new ActionText();
        t.setWeight(1);
        return new Action[]{new ActionLeftArrow(), t};
    }

    @Override
    public String getTitle() {
        return "白金用户";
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
        return true;
    }

    @Override
    public boolean showBottomBar() {
        return false;
    }

    @Override
    public boolean getSlidable() {
        return false;
    }

    @Override
    public void onFragmentResume() {

    }

    @Override
    public boolean onBackward() {
        // Closes the share UI before leaving, so it does not stay open over the previous page.
        ShareUtils.closeShare();
        return super.onBackward();
    }

}
