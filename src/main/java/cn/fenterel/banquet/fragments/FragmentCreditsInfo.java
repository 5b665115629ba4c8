/*
 * Shows a user's available credit, account balance and coupon count, and keeps them up to date
 * through three observer listeners. The constructor supplies the starting values, initViews writes
 * them to the labels, and observer callbacks change them later. Coupons change by a delta, credit
 * by subtracting a delta, and the balance is replaced outright. Listeners are registered in
 * onCreateView and removed in backward. Each row logs an analytics event and then opens a detail
 * fragment built from the current value.
 */
package cn.fenterel.banquet.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.fenterel.banquet.R;
import cn.fenterel.banquet.annotations.SView;
import cn.fenterel.banquet.observers.ChangeCashObserver;
import cn.fenterel.banquet.observers.CouponObserver;
import cn.fenterel.banquet.observers.IntegralObserver;
import cn.fenterel.banquet.titlebar.Action;
import cn.fenterel.banquet.titlebar.ActionLeftArrow;
import cn.fenterel.banquet.titlebar.ActionText;

import com.umeng.analytics.MobclickAgent;

public class FragmentCreditsInfo extends BaseFragment implements CouponObserver.OnCouponChangedListener, IntegralObserver.OnIntegralChangedListener, ChangeCashObserver.OnCashChangedListener {

    @SView(id = R.id.ll_account_available)
    private View ll_account_available;
    @SView(id = R.id.ll_credit_available)
    private View ll_credit_available;
    @SView(id = R.id.ll_coupon_available)
    private View ll_coupon_available;

    @SView(id = R.id.tv_credit_available)
    private TextView tv_credit_available;
    @SView(id = R.id.tv_account_available)
    private TextView tv_account_available;
    @SView(id = R.id.tv_coupon_available)
    private TextView tv_coupon_available;

    /**
     * These are working copies of the displayed figures. The click handlers read them, so a detail
     * screen opened after an observer update gets the updated value.
     */
    private int creditAvailable;
    private double accountBalance;
    private int mCouponNum;

    public FragmentCreditsInfo(int credit_available,
                               double account_balance, String coupon_num) {
        this.creditAvailable = credit_available;
        this.accountBalance = account_balance;
        // A null count becomes 0. A non-numeric string makes Integer.parseInt throw
        // NumberFormatException out of the constructor.
        if (coupon_num == null) {
            this.mCouponNum = 0;
        }else this.mCouponNum = Integer.parseInt(coupon_num);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        setContentView(R.layout.fragment_credits);
        // Registered when the view is created and removed only in backward, so the labels keep
        // updating while this fragment stays on the stack.
        CouponObserver.addListener(this);
        IntegralObserver.addListener(this);
        ChangeCashObserver.addListener(this);
        return getContentView();
    }

    @Override
    void initViews() {
        tv_credit_available.setText("" + creditAvailable);
        // Rounds to two decimals, so a balance of 3.456 is shown as ¥3.46.
        tv_account_available.setText("¥" + String.format("%.2f", accountBalance));
        if (mCouponNum == 0) {
            tv_coupon_available.setText("0");
        } else tv_coupon_available.setText(mCouponNum + "");
    }

    @Override
    void initEvents() {
        ll_account_available.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(mContainer, "personal_account");
                // Passes the balance as a two-decimal string, for example "3.46", not as the raw
                // double.
                addFragment(new FragmentRemainMoney(String.format("%.2f", accountBalance) + ""));
            }
        });

        ll_credit_available.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(mContainer, "personal_integral");
                // Passes the current credit as plain text, for example 80 becomes "80".
                addFragment(new FragmentIntegral(creditAvailable + ""));
            }
        });

        ll_coupon_available.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(mContainer, "personal_voucher");
                addFragment(new FragmentCoupon(1));
            }
        });


    }

    @Override
    public void exec() {

    }

    @Override
    public String getTitle() {
        return "个人账户";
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
    public void backward() {
        // Removes all three listeners before calling super.backward, so no callback touches the
        // labels after the user leaves.
        CouponObserver.removeListener(this);
        IntegralObserver.removeListener(this);
        ChangeCashObserver.removeListener(this);
        super.backward();
    }

    @Override
    public Action[] getActions() {
        ActionText text = new ActionText();
        text.setWeight(1);
        return new Action[]{new ActionLeftArrow(), text};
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
    public void onChanged(int num) {
        // Adds a signed delta, so 3 coupons and a num of -1 gives 2.
        mCouponNum += num;
        tv_coupon_available.setText(mCouponNum + "");
    }

    @Override
    public void onIntegralChanged(int num) {
        // Subtracts the argument, so 100 credits and a num of 20 gives 80. A positive num
        // therefore means credit was spent.
        creditAvailable -= num;
        tv_credit_available.setText(creditAvailable + "");
    }

    @Override
    public void onChanged(double score) {
        // Replaces the balance instead of adjusting it, because the argument is the new total.
        accountBalance = score;
        tv_account_available.setText("¥" + String.format("%.2f", score));
    }
}
