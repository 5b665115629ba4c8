/*
 * Pay-way page for a submitted gift-card payment. It shows the price to pay and any WeChat
 * discount, then requests the chosen way's data by mPaymentId through the base class's callbacks.
 * On success it opens FragmentCardPaySuccess with the cards, the face-value discount, a tag for
 * the way used and the WeChat discount. Unlike FragmentPayWays, it filters no rows, stores nothing
 * before a WeChat payment and notifies no observer.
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
import cn.fenterel.banquet.beans.GiftCard;
import cn.fenterel.banquet.beans.ZhifubaoPay;
import cn.fenterel.banquet.protocols.ProtocolAliPay;
import cn.fenterel.banquet.protocols.ProtocolEasePay;
import cn.fenterel.banquet.protocols.ProtocolUnionPay;
import cn.fenterel.banquet.protocols.ProtocolWeixinPay;
import cn.fenterel.banquet.utils.Constants;

import java.util.List;

/**
 * 礼品卡订单的支付方式：支付宝、微信支付、银联支付、翼支付。<br>
 * 选定后向 /payment/…/{payment_id} 取该方式的支付数据并交给对应的支付控件；支付成功后进入 FragmentCardPaySuccess。
 */
public class FragmentPayWaysGiftCard extends FragmentPayWaysBase {

	/**
	 * 支付成功页据此判断是否显示微信立减
	 */
	private static final String TAG_ALIPAY = "alipay";
	/**
	 * tagOf returns one of these four strings, and the success page receives it.
	 */
	private static final String TAG_WEIXIN_PAY = "weixin";
	private static final String TAG_UNIONPAY = "unionpay";
	private static final String TAG_EASE = "bestpay";

	private String mPaymentId;
	private List<GiftCard> mList;
	private int mGapValue;
	/**
	 * Whole units held as int; initViews shows the price with two decimals.
	 */
	private int mRealValue;
	private int mDeduction;

	@SView(id = R.id.tv_pay_value)
	private TextView tv_pay_value;

	@SView(id = R.id.tv_weixin_deduction)
	private TextView tv_weixin_deduction;

	/**
	 * paymentId is the payment of the submitted order; list holds the chosen cards; gap is the
	 * discount off their face value; realValue is the price charged; deduction is the WeChat Pay
	 * discount.
	 */
	public FragmentPayWaysGiftCard(String paymentId, List<GiftCard> list, int gap, int realValue, int deduction) {
		mPaymentId = paymentId;
		mList = list;
		mGapValue = gap;
		mRealValue = realValue;
		mDeduction = deduction;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		setContentView(R.layout.fragment_pay_ways_giftcard);
		return getContentView();
	}

	@Override
	void initViews() {
		// The int is cast to double so %.2f can format it, e.g. 88 shows as ¥88.00.
		tv_pay_value.setText("¥" + String.format("%.2f", (double) mRealValue));
		// 微信支付立减
		if (mDeduction > 0) {
			// Printed as a bare int, e.g. 5 shows 立减¥5, while the price above has two decimals.
			tv_weixin_deduction.setText("立减¥" + mDeduction);
			tv_weixin_deduction.setVisibility(View.VISIBLE);
		} else {
			tv_weixin_deduction.setVisibility(View.GONE);
		}
	}

	/**
	 * 按支付单号向 /payment/…/{payment_id} 取支付数据。
	 */
	@Override
	void fetchPayData(int payWay) {
		// Same codes as FragmentPayWays but the payment protocols keyed by mPaymentId; an unknown
		// code sends nothing.
		switch (payWay) {
		case Constants.PAY_OTHER_ALI:
			new ProtocolAliPay(mContainer).fetch(mPaymentId, this.<ZhifubaoPay> unpaidCallBack());
			break;
		case Constants.PAY_OTHER_WEIXIN:
			new ProtocolWeixinPay(mContainer).fetch(mPaymentId, weixinCallBack());
			break;
		case Constants.PAY_OTHER_YINLIAN:
			new ProtocolUnionPay(mContainer).fetch(mPaymentId, unionPayCallBack());
			break;
		case Constants.PAY_OTHER_EASE:
			new ProtocolEasePay(mContainer).fetch(mPaymentId, this.<EasePay> unpaidCallBack());
			break;
		}
	}

	/**
	 * Any code other than the first three, unknown ones included, maps to the PAY_OTHER_EASE tag;
	 * from the base class only PAY_OTHER_WEIXIN and PAY_OTHER_YINLIAN reach onPaySuccess.
	 */
	private String tagOf(int payWay) {
		switch (payWay) {
		case Constants.PAY_OTHER_ALI:
			return TAG_ALIPAY;
		case Constants.PAY_OTHER_WEIXIN:
			return TAG_WEIXIN_PAY;
		case Constants.PAY_OTHER_YINLIAN:
			return TAG_UNIONPAY;
		default:
			return TAG_EASE;
		}
	}

	/**
	 * 支付成功：进入礼品卡支付成功页，付款方式为微信支付（tag "weixin"）时那里显示微信立减。
	 */
	@Override
	void onPaySuccess(int payWay) {
		Toast.makeText(mContainer, "支付成功", Toast.LENGTH_SHORT).show();
		// No observer is notified and no id is recorded, unlike FragmentPayWays.
		addFragment(new FragmentCardPaySuccess(mList, mGapValue, tagOf(payWay), mDeduction));
	}

	@Override
	public boolean isSingleton() {
		return false;
	}
}
