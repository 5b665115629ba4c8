package cn.fenterel.banquet.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import cn.fenterel.banquet.R;
import cn.fenterel.banquet.annotations.SView;
import cn.fenterel.banquet.beans.EasePay;
import cn.fenterel.banquet.beans.GiftCard;
import cn.fenterel.banquet.beans.UnionPayInfo;
import cn.fenterel.banquet.beans.WXPay;
import cn.fenterel.banquet.beans.ZhifubaoPay;
import cn.fenterel.banquet.protocols.BaseProtocol;
import cn.fenterel.banquet.protocols.ProtocolAliPay;
import cn.fenterel.banquet.protocols.ProtocolEasePay;
import cn.fenterel.banquet.protocols.ProtocolUnionPay;
import cn.fenterel.banquet.protocols.ProtocolWeixinPay;
import cn.fenterel.banquet.titlebar.Action;
import cn.fenterel.banquet.titlebar.ActionLeftArrow;
import cn.fenterel.banquet.titlebar.ActionText;
import cn.fenterel.banquet.upomp.activity.Star_Upomp_Pay;
import cn.fenterel.banquet.upomp.info.Upomp_Pay_Info;
import cn.fenterel.banquet.upomp.info.XmlDefinition;
import cn.fenterel.banquet.utils.CommonHelper;
import cn.fenterel.banquet.utils.Constants;
import cn.fenterel.banquet.views.MyLoading;
import cn.fenterel.banquet.wxapi.WXPayEntryActivity;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.List;

/**
 * 礼品卡订单的支付方式：支付宝、微信支付、银联支付、翼支付。<br>
 * 选定后向 /payment/…/{payment_id} 取该方式的支付数据并交给对应的支付控件；支付成功后进入 FragmentCardPaySuccess。
 */
public class FragmentPayWaysGiftCard extends BaseFragment {

	/**
	 * 支付成功页据此判断是否显示微信立减
	 */
	private static final String TAG_ALIPAY = "alipay";
	private static final String TAG_WEIXIN_PAY = "weixin";
	private static final String TAG_UNIONPAY = "unionpay";
	private static final String TAG_EASE = "bestpay";

	private String mPaymentId;
	private List<GiftCard> mList;
	private int mGapValue;
	private int mRealValue;
	private int mDeduction;
	/**
	 * 当前选择的支付方式（Constants.PAY_OTHER_*），也是等待支付结果的请求码
	 */
	private int mPayWay;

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
		tv_pay_value.setText("¥" + String.format("%.2f", (double) mRealValue));
		// 微信支付立减
		if (mDeduction > 0) {
			tv_weixin_deduction.setText("立减¥" + mDeduction);
			tv_weixin_deduction.setVisibility(View.VISIBLE);
		} else {
			tv_weixin_deduction.setVisibility(View.GONE);
		}
	}

	@Override
	void initEvents() {
		ll_pay_alipay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				payByAlipay();
			}
		});
		ll_pay_weixin.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				payByWeixin();
			}
		});
		ll_pay_unionpay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				payByUnionPay();
			}
		});
		ll_pay_ease.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				payByEase();
			}
		});
	}

	/**
	 * 支付宝：取支付数据。应用里没有接入支付宝的控件，取到的数据无处可交，订单仍未支付。
	 */
	private void payByAlipay() {
		mPayWay = Constants.PAY_OTHER_ALI;
		new ProtocolAliPay(mContainer).fetch(mPaymentId, new BaseProtocol.RequestCallBack<ZhifubaoPay>() {

			@Override
			public void onRequestStart() {
				MyLoading.getDialog(mContainer).show();
			}

			@Override
			public void onRequestError(String errorCode, String errorMessage) {
				MyLoading.getDialog(mContainer).dismiss();
				Toast.makeText(mContainer, errorMessage, Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onRequestSuccess(ZhifubaoPay formData, String successMessage) {
				MyLoading.getDialog(mContainer).dismiss();
				payFailed("支付未完成");
			}

			@Override
			public void onRequestLoading(long current, long total) {
			}

			@Override
			public void onCancel() {
				MyLoading.getDialog(mContainer).dismiss();
			}
		});
	}

	/**
	 * 微信支付：取预支付数据交给微信，结果由 WXPayEntryActivity 返回（成功时回调这里的监听）。
	 */
	private void payByWeixin() {
		if (!CommonHelper.judgedWeixinExists(mContainer)) {
			return;
		}
		mPayWay = Constants.PAY_OTHER_WEIXIN;
		new ProtocolWeixinPay(mContainer).fetch(mPaymentId, new BaseProtocol.RequestCallBack<WXPay>() {

			@Override
			public void onRequestStart() {
				MyLoading.getDialog(mContainer).show();
			}

			@Override
			public void onRequestError(String errorCode, String errorMessage) {
				MyLoading.getDialog(mContainer).dismiss();
				Toast.makeText(mContainer, errorMessage, Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onRequestSuccess(WXPay formData, String successMessage) {
				WXPayEntryActivity.setWxPayListener(new WXPayEntryActivity.WxPayListener() {

					@Override
					public void onSuccess() {
						paySuccess(TAG_WEIXIN_PAY);
					}
				});
				IWXAPI api = WXAPIFactory.createWXAPI(mContainer, Constants.WEIXIN_APPID);
				api.registerApp(Constants.WEIXIN_APPID);
				PayReq req = new PayReq();
				req.appId = Constants.WEIXIN_APPID;
				req.partnerId = formData.getPartnerid();
				req.prepayId = formData.getPrepayid();
				req.nonceStr = formData.getNoncestr();
				req.timeStamp = formData.getTimestamp();
				req.packageValue = formData.getPackage();
				req.sign = formData.getSign();
				// 加载框留到 WXPayEntryActivity 收到结果时关闭
				api.sendReq(req);
			}

			@Override
			public void onRequestLoading(long current, long total) {
			}

			@Override
			public void onCancel() {
				MyLoading.getDialog(mContainer).dismiss();
			}
		});
	}

	/**
	 * 银联支付：按返回的商户订单组装请求 XML，启动银联支付插件。
	 */
	private void payByUnionPay() {
		mPayWay = Constants.PAY_OTHER_YINLIAN;
		new ProtocolUnionPay(mContainer).fetch(mPaymentId, new BaseProtocol.RequestCallBack<UnionPayInfo>() {

			@Override
			public void onRequestStart() {
				MyLoading.getDialog(mContainer).show();
			}

			@Override
			public void onRequestError(String errorCode, String errorMessage) {
				MyLoading.getDialog(mContainer).dismiss();
				Toast.makeText(mContainer, errorMessage, Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onRequestSuccess(UnionPayInfo formData, String successMessage) {
				MyLoading.getDialog(mContainer).dismiss();
				Upomp_Pay_Info.merchantId = formData.getMerchantId();
				Upomp_Pay_Info.merchantOrderId = formData.getMerchantOrderId();
				Upomp_Pay_Info.merchantOrderTime = formData.getMerchantOrderTime();
				String xml = XmlDefinition.ReturnXml(formData.getMerchantId(), formData.getMerchantOrderId(),
						formData.getMerchantOrderTime(), formData.getSign(), 3);
				new Star_Upomp_Pay().start_upomp_pay(mContainer, xml, new Star_Upomp_Pay.UpompPayListener() {

					@Override
					public void onSuccess() {
						paySuccess(TAG_UNIONPAY);
					}

					@Override
					public void onFailed(String desc) {
						payFailed(desc);
					}
				});
			}

			@Override
			public void onRequestLoading(long current, long total) {
			}

			@Override
			public void onCancel() {
				MyLoading.getDialog(mContainer).dismiss();
			}
		});
	}

	/**
	 * 翼支付：取支付数据。应用里没有接入翼支付的控件，取到的数据无处可交，订单仍未支付。
	 */
	private void payByEase() {
		mPayWay = Constants.PAY_OTHER_EASE;
		new ProtocolEasePay(mContainer).fetch(mPaymentId, new BaseProtocol.RequestCallBack<EasePay>() {

			@Override
			public void onRequestStart() {
				MyLoading.getDialog(mContainer).show();
			}

			@Override
			public void onRequestError(String errorCode, String errorMessage) {
				MyLoading.getDialog(mContainer).dismiss();
				Toast.makeText(mContainer, errorMessage, Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onRequestSuccess(EasePay formData, String successMessage) {
				MyLoading.getDialog(mContainer).dismiss();
				payFailed("支付未完成");
			}

			@Override
			public void onRequestLoading(long current, long total) {
			}

			@Override
			public void onCancel() {
				MyLoading.getDialog(mContainer).dismiss();
			}
		});
	}

	/**
	 * 支付页面返回（MainActivity 转来）：请求码为所选的支付方式，RESULT_OK 为支付成功。
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (mPayWay == 0 || requestCode != mPayWay) {
			return;
		}
		if (resultCode == Activity.RESULT_OK) {
			paySuccess(tagOf(mPayWay));
		} else {
			payFailed("取消支付");
		}
	}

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
	 * 未支付：提示原因，留在本页可另选支付方式。
	 */
	private void payFailed(String desc) {
		mPayWay = 0;
		Toast.makeText(mContainer, TextUtils.isEmpty(desc) ? "支付失败" : desc, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 支付成功：进入礼品卡支付成功页，tag 为 "weixin" 时那里显示微信立减。
	 */
	private void paySuccess(String tag) {
		mPayWay = 0;
		Toast.makeText(mContainer, "支付成功", Toast.LENGTH_SHORT).show();
		addFragment(new FragmentCardPaySuccess(mList, mGapValue, tag, mDeduction));
	}

	@Override
	public void onFragmentResume() {

	}

	@Override
	public void exec() {

	}

	@Override
	public Action[] getActions() {
		ActionText actionText = new ActionText();
		actionText.setWeight(1);
		return new Action[] { new ActionLeftArrow(), actionText };
	}

	@Override
	public String getTitle() {
		return "选择支付方式";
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
}
