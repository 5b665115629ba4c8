/*
 * Shows the amount still due on one order and hides the pay rows the order does not allow, while
 * the base class handles clicks and payment. fetchPayData requests the chosen way's data by the
 * order id taken in the constructor, and the base class passes it to the matching callback. A
 * finished payment comes back to onPaySuccess. That method notifies PayObserver, opens the success
 * page chosen by the order type, and records the id in Constants.HANDLED_BILL_ID.
 */
package cn.fenterel.banquet.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import cn.fenterel.banquet.R;
import cn.fenterel.banquet.annotations.SView;
import cn.fenterel.banquet.beans.EasePay;
import cn.fenterel.banquet.beans.OrderConsuming;
import cn.fenterel.banquet.beans.ResponseAliPay;
import cn.fenterel.banquet.observers.PayObserver;
import cn.fenterel.banquet.protocols.ProtocolOrderAlipay;
import cn.fenterel.banquet.protocols.ProtocolOrderUnionPay;
import cn.fenterel.banquet.protocols.ProtocolOrderWeixin;
import cn.fenterel.banquet.protocols.ProtocolPayEase;
import cn.fenterel.banquet.utils.Constants;
import cn.fenterel.banquet.utils.Preferences;

import java.util.List;

/**
 * 第三方支付：订单还需付款（paid_fee > 0）时选择支付宝、微信支付、银联支付或翼支付。<br>
 * 选定后向 /order/… 取该方式的支付数据并交给对应的支付控件；支付成功后与 FragmentPay 一样进入支付成功页。
 */
public class FragmentPayWays extends FragmentPayWaysBase {

	/**
	 * Passed on unchanged to whichever success page onPaySuccess opens.
	 */
	private boolean isCompany;
	private String name;
	private OrderConsuming orderInfo;
	/**
	 * Copied from orderInfo once, in the constructor; every request, the observer call and the
	 * handled-bill record in this class use it.
	 */
	private String id;

	@SView(id = R.id.tv_name)
	private TextView tv_name;

	@SView(id = R.id.tv_pay_value)
	private TextView tv_pay_value;

	@SView(id = R.id.tv_weixin_deduction)
	private TextView tv_weixin_deduction;

	@SView(id = R.id.ll_pay_alipay)
	private View ll_pay_alipay;

	@SView(id = R.id.ll_pay_weixin)
	private View ll_pay_weixin;

	@SView(id = R.id.ll_pay_unionpay)
	private View ll_pay_unionpay;

	@SView(id = R.id.ll_pay_ease)
	private View ll_pay_ease;

	/**
	 * orderInfo must be non-null; its id is the order paid here.
	 */
	public FragmentPayWays(boolean isCompany, String name, OrderConsuming orderInfo) {
		this.isCompany = isCompany;
		this.name = name;
		this.orderInfo = orderInfo;
		// Dereferences orderInfo here, so a null order fails at construction rather than later in
		// initViews.
		this.id = orderInfo.getId();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		setContentView(R.layout.fragment_pay_ways);
		return getContentView();
	}

	@Override
	void initViews() {
		tv_name.setText(name);
		// Two decimals in the default locale, e.g. a paid_fee of 12.5 shows as ¥12.50.
		tv_pay_value.setText("¥" + String.format("%.2f", orderInfo.getPaid_fee()));

		// 微信支付立减
		if (orderInfo.getActivity() != null && orderInfo.getActivity().getWeixin() != null
				&& orderInfo.getActivity().getWeixin().getDeduction() > 0) {
			// Formatted with %.2f like the total, while the gift-card page prints its discount as
			// a bare int.
			tv_weixin_deduction.setText("立减¥" + String.format("%.2f", orderInfo.getActivity().getWeixin().getDeduction()));
			tv_weixin_deduction.setVisibility(View.VISIBLE);
		} else {
			tv_weixin_deduction.setVisibility(View.GONE);
		}

		// 只显示订单允许的支付方式（app_pay_types 为各方式的编号），没有给出时全部显示
		List<String> types = orderInfo.getApp_pay_types();
		showPayWay(ll_pay_alipay, types, Constants.PAY_OTHER_ALI);
		showPayWay(ll_pay_unionpay, types, Constants.PAY_OTHER_YINLIAN);
		showPayWay(ll_pay_weixin, types, Constants.PAY_OTHER_WEIXIN);
		showPayWay(ll_pay_ease, types, Constants.PAY_OTHER_EASE);
	}

	private void showPayWay(View way, List<String> types, int payWay) {
		// A null list shows every row. Otherwise a row shows only when the list holds the way's
		// constant as a decimal string, and an empty list hides all four rows.
		if (types == null || types.contains(String.valueOf(payWay))) {
			way.setVisibility(View.VISIBLE);
		} else {
			way.setVisibility(View.GONE);
		}
	}

	/**
	 * 按订单号向 /order/… 取支付数据。
	 */
	@Override
	void fetchPayData(int payWay) {
		// A payWay outside the four constants matches no case, so no request is sent and the
		// loading dialog never opens.
		switch (payWay) {
		case Constants.PAY_OTHER_ALI:
			new ProtocolOrderAlipay(mContainer).fetch(id, this.<ResponseAliPay> unpaidCallBack());
			break;
		case Constants.PAY_OTHER_WEIXIN:
			new ProtocolOrderWeixin(mContainer).fetch(id, weixinCallBack());
			break;
		case Constants.PAY_OTHER_YINLIAN:
			new ProtocolOrderUnionPay(mContainer).fetch(id, unionPayCallBack());
			break;
		case Constants.PAY_OTHER_EASE:
			new ProtocolPayEase(mContainer).fetch(id, this.<EasePay> unpaidCallBack());
			break;
		}
	}

	/**
	 * 微信支付出错时 WXPayEntryActivity 按此单号上报失败原因
	 */
	@Override
	void beforeWeixinPay() {
		Preferences.setWXPayErrorOrderId(id);
	}

	/**
	 * 支付成功：与 FragmentPay 支付后相同，通知并记下已处理的单号，进入支付成功页。
	 */
	@Override
	void onPaySuccess(int payWay) {
		PayObserver.notifyPayed(id);
		Toast.makeText(mContainer, "支付成功", Toast.LENGTH_SHORT).show();
		// Order type "2" goes to the set-menu success page; any other value, null included, goes
		// to the general success page.
		if ("2".equals(orderInfo.getOrderType())) {
			addFragment(new FragmentPaySuccessSetMenu(name, orderInfo, isCompany));
		} else {
			addFragment(new FragmentPaySuccess(name, orderInfo, isCompany));
		}
		// Recorded after PayObserver has been notified and the success page added, so listeners
		// run before the id is in the set.
		Constants.HANDLED_BILL_ID.add(id);
	}

	@Override
	public boolean isSingleton() {
		return true;
	}
}
