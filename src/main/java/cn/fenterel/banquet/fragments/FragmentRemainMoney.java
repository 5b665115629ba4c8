/*
 * Shows a balance passed in at construction and keeps it current through ChangeCashObserver. The
 * fragment registers itself when its view is created and unregisters in backward(), and onChanged
 * overwrites the displayed figure. Two rows open the cash-change screen and the private-account
 * detail screen.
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
import cn.fenterel.banquet.titlebar.Action;
import cn.fenterel.banquet.titlebar.ActionLeftArrow;
import cn.fenterel.banquet.titlebar.ActionText;

/**
 * 本类的作用：余额
 */
public class FragmentRemainMoney extends BaseFragment implements
		ChangeCashObserver.OnCashChangedListener {

	private static final String LOG_TAG = "FragmentRemainMoney";

	@SView(id = R.id.ll_change_cash)
	private View ll_change_cash;

	@SView(id = R.id.tv_remain_money)
	private TextView tv_remain_money;

	@SView(id = R.id.ll_balance_detail)
	private View ll_balance_detail;

	private String mValue;

	public FragmentRemainMoney() {
	}

	/**
	 * The value is shown as given. With the no-argument constructor, mValue stays null, and the +
	 * "" in initViews turns it into the text "null".
	 */
	public FragmentRemainMoney(String value) {
		this.mValue = value;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// 改变内容区域
		setContentView(R.layout.fragment_remain_money);
		// 添加一个现金监听
		ChangeCashObserver.addListener(this);

		return getContentView();
	}

	@Override
	public Action[] getActions() {
		ActionText text = new ActionText();
		text.setWeight(1);
		return new Action[] { new ActionLeftArrow(), text };
	}

	@Override
	public String getTitle() {
		return "余额";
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
	public void backward() {
		// 移除现金变化监听
		ChangeCashObserver.removeListener(this);
		// Removing the listener before the screen is popped pairs with the addListener call made
		// in onCreateView.
		super.backward();
	}

	@Override
	public void onFragmentResume() {
	}

	@Override
	void initViews() {
		tv_remain_money.setText(mValue + "");
	}

	@Override
	void initEvents() {
		ll_change_cash.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 打开FragmentChangeCash
				FragmentChangeCash changeFragment = new FragmentChangeCash();
				// Each click builds a fresh FragmentChangeCash and pushes it above this screen.
				addFragment(changeFragment);
			}
		});
		// 余额明细
		ll_balance_detail.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 私有帐户fragment
				FragmentPrivateAccount accountFra = new FragmentPrivateAccount();
				addFragment(accountFra);
			}
		});
	}

	@Override
	public void exec() {
	}

	@Override
	public void onChanged(double cash) {
		// A double prints in Java's default form; for example, 12.5 shows "12.5" and 100 shows
		// "100.0".
		tv_remain_money.setText(cash + "");
	}

	@Override
	public boolean getSlidable() {
		return false;
	}

}
