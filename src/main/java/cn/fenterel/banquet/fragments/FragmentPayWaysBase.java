/*
 * Shared behaviour of the two pay-way pages. Each of the four rows calls pay with its
 * Constants.PAY_OTHER_* code, and pay hands the code to the subclass's fetchPayData. The subclass
 * gives its request one of the three callback factories here, and each callback shows the loading
 * dialog at start and closes it on error or cancel. The WeChat and PAY_OTHER_YINLIAN callbacks
 * start the payment and send success to onPaySuccess. The unpaid callback and every failure only
 * show a toast, so the user stays on the page.
 */
package cn.fenterel.banquet.fragments;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import cn.fenterel.banquet.R;
import cn.fenterel.banquet.beans.UnionPayInfo;
import cn.fenterel.banquet.beans.WXPay;
import cn.fenterel.banquet.protocols.BaseProtocol;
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

/**
 * 选择支付方式页（FragmentPayWays、FragmentPayWaysGiftCard）的共同部分：支付宝、微信支付、银联支付、翼支付四行
 * （ll_pay_alipay、ll_pay_weixin、ll_pay_unionpay、ll_pay_ease）的点击，取支付数据时的加载框和出错提示，
 * 把支付数据交给微信和银联支付插件，以及未支付的提示。<br>
 * 子类在 fetchPayData 里向各自的接口取所选方式的支付数据，在 onPaySuccess 里进入各自的支付成功页。
 */
public abstract class FragmentPayWaysBase extends BaseFragment {

	/**
	 * Every subclass layout needs all four row ids, because the result of findViewById is used
	 * without a null check.
	 */
	@Override
	void initEvents() {
		setPayWayClick(R.id.ll_pay_alipay, Constants.PAY_OTHER_ALI);
		setPayWayClick(R.id.ll_pay_weixin, Constants.PAY_OTHER_WEIXIN);
		setPayWayClick(R.id.ll_pay_unionpay, Constants.PAY_OTHER_YINLIAN);
		setPayWayClick(R.id.ll_pay_ease, Constants.PAY_OTHER_EASE);
	}

	/**
	 * payWay is final so the anonymous listener can capture it; each row keeps its own code.
	 */
	private void setPayWayClick(int viewId, final int payWay) {
		findViewById(viewId).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				pay(payWay);
			}
		});
	}

	/**
	 * 微信支付先要装有微信；选定后取该方式的支付数据。
	 */
	private void pay(int payWay) {
		// For WeChat, stops when CommonHelper.judgedWeixinExists returns false, so no request or
		// dialog follows; the other ways go straight to fetchPayData.
		if (payWay == Constants.PAY_OTHER_WEIXIN && !CommonHelper.judgedWeixinExists(mContainer)) {
			return;
		}
		fetchPayData(payWay);
	}

	/**
	 * 向本页的接口取 payWay（Constants.PAY_OTHER_*）的支付数据，结果交给：支付宝、翼支付 unpaidCallBack()，
	 * 微信支付 weixinCallBack()，银联支付 unionPayCallBack()。
	 */
	abstract void fetchPayData(int payWay);

	/**
	 * 支付成功：进入本页的支付成功页，payWay 为付款所用的方式。
	 */
	abstract void onPaySuccess(int payWay);

	/**
	 * 微信支付数据取到后、交给微信之前；默认什么也不做。
	 */
	void beforeWeixinPay() {
	}

	/**
	 * 取支付数据时：开始显示加载框，出错时关闭并提示，取消时关闭
	 */
	private abstract class PayDataCallBack<T> implements BaseProtocol.RequestCallBack<T> {

		/**
		 * Opens the loading dialog before each request; each success handler decides when it
		 * closes.
		 */
		@Override
		public void onRequestStart() {
			MyLoading.getDialog(mContainer).show();
		}

		@Override
		public void onRequestError(String errorCode, String errorMessage) {
			// Closes the dialog and shows the server's errorMessage unchanged; the page stays open
			// for another try.
			MyLoading.getDialog(mContainer).dismiss();
			Toast.makeText(mContainer, errorMessage, Toast.LENGTH_SHORT).show();
		}

		/**
		 * Progress is ignored; the dialog stays as it is.
		 */
		@Override
		public void onRequestLoading(long current, long total) {
		}

		@Override
		public void onCancel() {
			MyLoading.getDialog(mContainer).dismiss();
		}
	}

	/**
	 * 支付宝、翼支付：应用里没有接入它们的控件，取到的数据无处可交，订单仍未支付。
	 */
	<T> BaseProtocol.RequestCallBack<T> unpaidCallBack() {
		// Used for PAY_OTHER_ALI and PAY_OTHER_EASE. On success the returned data is not read; the
		// dialog closes and payFailed shows "支付未完成", so onPaySuccess is not reached for these
		// ways.
		return new PayDataCallBack<T>() {

			@Override
			public void onRequestSuccess(T formData, String successMessage) {
				MyLoading.getDialog(mContainer).dismiss();
				payFailed("支付未完成");
			}
		};
	}

	/**
	 * 微信支付：预支付数据交给微信，结果由 WXPayEntryActivity 返回（成功时回调这里的监听）。
	 */
	BaseProtocol.RequestCallBack<WXPay> weixinCallBack() {
		return new PayDataCallBack<WXPay>() {

			@Override
			public void onRequestSuccess(WXPay formData, String successMessage) {
				// Runs before the listener is set and the request sent, so a subclass can store
				// what the result screen needs first.
				beforeWeixinPay();
				// Set before sendReq so the result screen already holds it when WeChat returns;
				// only onSuccess is overridden here.
				WXPayEntryActivity.setWxPayListener(new WXPayEntryActivity.WxPayListener() {

					@Override
					public void onSuccess() {
						onPaySuccess(Constants.PAY_OTHER_WEIXIN);
					}
				});
				IWXAPI api = WXAPIFactory.createWXAPI(mContainer, Constants.WEIXIN_APPID);
				// Registers the same Constants.WEIXIN_APPID that goes into req.appId below.
				api.registerApp(Constants.WEIXIN_APPID);
				PayReq req = new PayReq();
				req.appId = Constants.WEIXIN_APPID;
				// The remaining fields, sign included, are copied as the server returned them;
				// nothing is signed on the device.
				req.partnerId = formData.getPartnerid();
				req.prepayId = formData.getPrepayid();
				req.nonceStr = formData.getNoncestr();
				req.timeStamp = formData.getTimestamp();
				req.packageValue = formData.getPackage();
				req.sign = formData.getSign();
				// 加载框留到 WXPayEntryActivity 收到结果时关闭
				api.sendReq(req);
			}
		};
	}

	/**
	 * 银联支付：按返回的商户订单组装请求 XML，启动银联支付插件。
	 */
	BaseProtocol.RequestCallBack<UnionPayInfo> unionPayCallBack() {
		return new PayDataCallBack<UnionPayInfo>() {

			@Override
			public void onRequestSuccess(UnionPayInfo formData, String successMessage) {
				// The dialog closes before the plugin starts, unlike the WeChat path where it
				// stays open.
				MyLoading.getDialog(mContainer).dismiss();
				// These static fields are set before the XML is built and the plugin started; they
				// hold only the latest order, so the next payment overwrites them.
				Upomp_Pay_Info.merchantId = formData.getMerchantId();
				Upomp_Pay_Info.merchantOrderId = formData.getMerchantOrderId();
				Upomp_Pay_Info.merchantOrderTime = formData.getMerchantOrderTime();
				String xml = XmlDefinition.ReturnXml(formData.getMerchantId(), formData.getMerchantOrderId(),
						formData.getMerchantOrderTime(), formData.getSign(), 3);
				new Star_Upomp_Pay().start_upomp_pay(mContainer, xml, new Star_Upomp_Pay.UpompPayListener() {

					@Override
					public void onSuccess() {
						onPaySuccess(Constants.PAY_OTHER_YINLIAN);
					}

					@Override
					public void onFailed(String desc) {
						// The plugin's failure text is shown; an empty one falls back to "支付失败" in
						// payFailed.
						payFailed(desc);
					}
				});
			}
		};
	}

	/**
	 * 未支付：提示原因，留在本页可另选支付方式。
	 */
	private void payFailed(String desc) {
		// A null or empty desc shows "支付失败"; nothing else changes, so another way can be chosen.
		Toast.makeText(mContainer, TextUtils.isEmpty(desc) ? "支付失败" : desc, Toast.LENGTH_SHORT).show();
	}

	/**
	 * No work on resume or exec: the page's data comes from the constructor and its actions from
	 * row clicks.
	 */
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
	public boolean showBottomBar() {
		return false;
	}

	@Override
	public boolean getSlidable() {
		return false;
	}
}
