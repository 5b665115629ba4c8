/*
 * Shows the available points, passed in as text, and opens the mall, exchange record and points
 * detail screens. The fragment registers with IntegralObserver when its view is created and
 * unregisters in backward. Between those two calls, each onIntegralChanged call subtracts the
 * spent points from the displayed value.
 */
package cn.fenterel.banquet.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.fenterel.banquet.R;
import cn.fenterel.banquet.annotations.SView;
import cn.fenterel.banquet.observers.IntegralObserver;
import cn.fenterel.banquet.titlebar.Action;
import cn.fenterel.banquet.titlebar.ActionLeftArrow;
import cn.fenterel.banquet.titlebar.ActionText;

/***
 * 积分
 */
public class FragmentIntegral extends BaseFragment implements
		IntegralObserver.OnIntegralChangedListener {

	private static final String LOG_TAG = "FragmentIntegral";
	/**
	 * Points held as decimal text; the value must parse as an int for onIntegralChanged, and the
	 * no-argument constructor leaves it null.
	 */
	private String mValue;

	public FragmentIntegral() {

	}

	public FragmentIntegral(String value) {
		mValue = value;
	}

	@SView(id = R.id.ll_integral_mall)
	private View ll_integral_mall;

	@SView(id = R.id.ll_change_record)
	private View ll_change_record;

	@SView(id = R.id.ll_integral_detail)
	private View ll_integral_detail;

	@SView(id = R.id.tv_available_value)
	private TextView tv_available_value;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		setContentView(R.layout.fragment_integral);
		// This registration pairs with the removal in backward.
		IntegralObserver.addListener(this);
		return getContentView();
	}

	@Override
	public Action[] getActions() {
		ActionText actionText = new ActionText();
		actionText.setWeight(1);
		return new Action[] { new ActionLeftArrow(), actionText };
	}

	@Override
	public String getTitle() {
		return "积分";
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
	public boolean getSlidable() {
		return false;
	}

	@Override
	public void onFragmentResume() {

	}

	@Override
	void initViews() {
		tv_available_value.setText(mValue);
	}

	@Override
	void initEvents() {
		// 积分商城
		ll_integral_mall.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				addFragment(new FragmentIntegralMall());
			}
		});
		// 兑换记录
		ll_change_record.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				addFragment(new FragmentExchangeRecord());
			}
		});
		// 积分明细
		ll_integral_detail.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				addFragment(new FragmentPointList());
			}
		});

	}

	@Override
	public void backward() {
		// Unregisters before the base class handles leaving, so no further point changes reach
		// this fragment's views.
		IntegralObserver.removeListener(this);
		super.backward();
	}
	@Override
	public void exec() {

	}

	@Override
	public void onIntegralChanged(int point) {
		// Subtracts the change from the current value, e.g. "300" with point 100 gives 200, and
		// shows the result.
		int result = Integer.parseInt(mValue);
		result -= point;
		// 记住新的积分，以便后续变化在此基础上扣减
		mValue = result + "";
		tv_available_value.setText(result + "");
	}

}
