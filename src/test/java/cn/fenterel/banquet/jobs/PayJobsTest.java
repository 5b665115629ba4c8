package cn.fenterel.banquet.jobs;

import static cn.fenterel.banquet.AppHarness.screen;
import static cn.fenterel.banquet.AppHarness.shown;
import static cn.fenterel.banquet.AppHarness.tap;
import static cn.fenterel.banquet.AppHarness.tapRow;
import static cn.fenterel.banquet.AppHarness.text;
import static cn.fenterel.banquet.AppHarness.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;

import apistub.ApiServer;
import cn.fenterel.banquet.AppHarness;
import cn.fenterel.banquet.MainActivity;
import cn.fenterel.banquet.R;
import cn.fenterel.banquet.beans.UserInfoDetail;
import cn.fenterel.banquet.fragments.FragmentCoupon;
import cn.fenterel.banquet.fragments.FragmentLogin;
import cn.fenterel.banquet.fragments.FragmentPay;
import cn.fenterel.banquet.fragments.FragmentPayCom;
import cn.fenterel.banquet.fragments.FragmentPaySuccess;
import cn.fenterel.banquet.fragments.FragmentPayWays;
import cn.fenterel.banquet.fragments.FragmentSetPayPwd;
import cn.fenterel.banquet.utils.Constants;
import cn.fenterel.banquet.wxapi.WXPayEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Paying a bill from the pay tab (coupon, balance, pay password, success) and by a third party. */
@RunWith(RobolectricTestRunner.class)
public class PayJobsTest {

	/** Logged in (the company user unless another phone is given), on the pay tab. */
	private static MainActivity payTab(String mobile) {
		MainActivity a = AppHarness.startMain();
		// the ids of handled bills are kept in a static list
		Constants.HANDLED_BILL_ID.clear();
		if (mobile == null) {
			AppHarness.login(a);
		} else {
			AppHarness.login(a, mobile);
		}
		AppHarness.clickText(a, "结账");
		return a;
	}

	/** The checkout of the first nearby restaurant (外婆家), opened from the pay tab. */
	private static MainActivity checkout(String mobile) {
		MainActivity a = payTab(mobile);
		tapRow(a, R.id.lv_restaurants, 0);
		assertTrue(shown(a) instanceof FragmentPayCom);
		return a;
	}

	private static void type(MainActivity a, int id, String text) {
		((EditText) view(a, id)).setText(text);
		AppHarness.settle();
	}

	/** From the checkout, the coupon chooser of the restaurant, its ¥50 coupon taken, back on the checkout. */
	private static void chooseCoupon(MainActivity a) {
		tap(a, R.id.ll_use_coupon);
		assertTrue(shown(a) instanceof FragmentCoupon);
		assertEquals("1001", AppHarness.server().last("/userCoupon/list").params.get("sid"));
		AppHarness.tapText(shown(a).getView(), "外婆家满200减50代金券");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		AppHarness.settle();
		assertTrue(shown(a) instanceof FragmentPayCom);
		assertEquals("使用优惠券¥50", text(a, R.id.tv_use_coupon));
	}

	/** The texts of the dialogs on screen. */
	private static String dialogTexts() {
		StringBuilder out = new StringBuilder();
		for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
			if (d.isShowing()) {
				out.append(AppHarness.texts(d.getWindow().getDecorView()));
			}
		}
		return out.toString();
	}

	private static void installWeChat(MainActivity a) {
		PackageInfo wechat = new PackageInfo();
		wechat.packageName = "com.tencent.mm";
		wechat.applicationInfo = new ApplicationInfo();
		wechat.applicationInfo.packageName = "com.tencent.mm";
		shadowOf(a.getPackageManager()).installPackage(wechat);
	}

	/** WeChat answers the payment request by starting the app's WXPayEntryActivity, as it does on a phone. */
	private static void weChatAnswers(MainActivity a) {
		Intent started = shadowOf(a).getNextStartedActivity();
		assertEquals(WXPayEntryActivity.class.getName(), started.getComponent().getClassName());
		Robolectric.buildActivity(WXPayEntryActivity.class, started).setup();
		AppHarness.settle();
	}

	// pay tab -> restaurant -> checkout (private, coupon from the chooser, balance) -> pay password -> success
	@Test
	public void payBillWithCouponAndBalanceThenPassword() {
		MainActivity a = payTab(null);
		assertTrue(AppHarness.server().last("/order/shop") != null);
		assertTrue(screen(a).containsAll(java.util.Arrays.asList("外婆家(来福士店)", "返现5%", "小南国(淮海中路店)")));
		tapRow(a, R.id.lv_restaurants, 0);
		assertTrue(shown(a) instanceof FragmentPayCom);
		// a company user is asked once to choose the kind of spending
		assertTrue(dialogTexts().contains("因公消费"));
		assertEquals("外婆家(来福士店)", text(a, R.id.tv_name));

		AppHarness.tapText(shown(a).getView(), "因私消费");
		type(a, R.id.tv_price_yinsi, "200");
		tap(a, R.id.cb_giftcard);
		chooseCoupon(a);
		// the gift card (300) still covers the bill after the coupon
		assertEquals("¥0.00", text(a, R.id.tv_price_cash));
		tap(a, R.id.cb_giftcard);
		assertEquals("¥150.00", text(a, R.id.tv_price_cash));
		tap(a, R.id.cb_ye);
		assertEquals("¥0.00", text(a, R.id.tv_price_cash));

		tap(a, R.id.btn_go_pay_yinsi);
		ApiServer.Request create = AppHarness.server().last("/order/create");
		assertEquals("1001", create.params.get("sid"));
		assertEquals("2", create.params.get("type"));
		assertEquals("200.0", create.params.get("price"));
		assertEquals("1", create.params.get("use_balance"));
		assertEquals("9101", create.params.get("user_coupon_ids"));
		assertEquals("1", create.params.get("order_type"));
		// nothing is left to pay by a third party: the pay password alone settles it
		assertTrue(shown(a) instanceof FragmentPay);
		assertTrue(screen(a).containsAll(java.util.Arrays.asList("需支付", "¥50.00")));
		// a personal payment shows neither the company allowance nor a WeChat row
		assertFalse(view(a, R.id.month_rest).isShown() || screen(a).contains("微信支付"));

		type(a, R.id.password, "123456");
		tap(a, R.id.btn_code);
		ApiServer.Request pay = AppHarness.server().last("/order/pay");
		assertEquals("5001", pay.params.get("id"));
		assertEquals("123456", pay.params.get("pay_password"));
		assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
		assertTrue(shown(a) instanceof FragmentPaySuccess);
		assertTrue(AppHarness.server().last("/order/detail/5001") != null);
		assertTrue(screen(a).containsAll(java.util.Arrays.asList("外婆家(来福士店)", "¥200.00", "-¥50.00", "-¥150.00", "去点评")));
		assertTrue(Constants.HANDLED_BILL_ID.contains("5001"));
	}

	// a coupon chosen for private spending is not sent with a company payment
	@Test
	public void companySpendingDropsACouponChosenForPrivateSpending() {
		MainActivity a = checkout(null);
		AppHarness.tapText(shown(a).getView(), "因私消费");
		type(a, R.id.tv_price_yinsi, "200");
		chooseCoupon(a);
		tap(a, R.id.button1);
		tap(a, R.id.btn_go_pay_yinsi);
		ApiServer.Request create = AppHarness.server().last("/order/create");
		assertEquals("1", create.params.get("type"));
		assertNull(create.params.get("user_coupon_ids"));
	}

	// the remainder goes to a third party; the payment stand-ins answer unpaid, WeChat's paid answer comes from here
	@Test
	public void payRemainderByUnionPayUnpaidThenWeChatPaid() {
		MainActivity a = checkout(null);
		AppHarness.tapText(shown(a).getView(), "因私消费");
		type(a, R.id.tv_price_yinsi, "150");
		tap(a, R.id.btn_go_pay_yinsi);
		assertTrue(shown(a) instanceof FragmentPayWays);
		assertTrue(screen(a).containsAll(java.util.Arrays.asList("¥150.00", "立减¥5.00", "支付宝支付", "微信支付", "银联支付", "翼支付")));

		tap(a, R.id.ll_pay_unionpay);
		assertEquals("5002", AppHarness.server().last("/order/UnionPay").params.get("id"));
		assertEquals("用户取消支付", ShadowToast.getTextOfLatestToast());
		assertTrue(shown(a) instanceof FragmentPayWays);

		installWeChat(a);
		tap(a, R.id.ll_pay_weixin);
		assertEquals("5002", AppHarness.server().last("/order/WxPay").params.get("id"));
		AppHarness.weChatPaid(a);
		assertTrue(shown(a) instanceof FragmentPaySuccess);
		assertTrue(Constants.HANDLED_BILL_ID.contains("5002"));
	}

	// WeChat Pay needs WeChat installed; a payment cancelled in WeChat leaves the order unpaid on the choice screen
	@Test
	public void weChatPayNeedsWeChatAndCancelLeavesOrderUnpaid() {
		MainActivity a = checkout(null);
		AppHarness.tapText(shown(a).getView(), "因私消费");
		type(a, R.id.tv_price_yinsi, "150");
		tap(a, R.id.btn_go_pay_yinsi);

		tap(a, R.id.ll_pay_weixin);
		assertEquals("您的手机没有安装微信", ShadowToast.getTextOfLatestToast());
		assertNull(AppHarness.server().last("/order/WxPay"));

		installWeChat(a);
		tap(a, R.id.ll_pay_weixin);
		weChatAnswers(a);
		assertEquals("取消支付", ShadowToast.getTextOfLatestToast());
		assertTrue(shown(a) instanceof FragmentPayWays);
		assertFalse(Constants.HANDLED_BILL_ID.contains("5002"));
	}

	// the pay tab: rows need a login; the name search needs a word and lists what /order/search answers
	@Test
	public void payTabNeedsLoginAndSearchNeedsAWord() {
		MainActivity a = AppHarness.startMain();
		AppHarness.clickText(a, "结账");
		tapRow(a, R.id.lv_restaurants, 0);
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
		assertTrue(shown(a) instanceof FragmentLogin);

		a = payTab(null);
		EditText search = (EditText) a.findViewById(R.id.ll_title_search).findViewById(R.id.et_search);
		search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		AppHarness.settle();
		assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
		assertNull(AppHarness.server().last("/order/search"));

		search.setText("小南国");
		search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		AppHarness.settle();
		assertEquals("小南国", AppHarness.server().last("/order/search").params.get("name"));
		AdapterView<?> list = (AdapterView<?>) view(a, R.id.lv_restaurants);
		assertEquals(1, list.getCount());
		tapRow(a, R.id.lv_restaurants, 0);
		assertEquals("小南国(淮海中路店)", text(a, R.id.tv_name));
	}

	// the amount must be at least 0.01 and below 10,000,000; an order not waiting for payment (status 4) goes no further
	@Test
	public void amountRangeAndOrderStatusStopThePayment() {
		MainActivity a = checkout(null);
		tap(a, R.id.btn_go_pay_yinsi);
		assertEquals("请输入消费金额", ShadowToast.getTextOfLatestToast());
		type(a, R.id.tv_price_yinsi, "0.001");
		tap(a, R.id.btn_go_pay_yinsi);
		assertEquals("请输入正确的消费金额", ShadowToast.getTextOfLatestToast());
		type(a, R.id.tv_price_yinsi, "10000000");
		tap(a, R.id.btn_go_pay_yinsi);
		assertEquals("消费金额过大", ShadowToast.getTextOfLatestToast());
		assertNull(AppHarness.server().last("/order/create"));

		// the stand-in answers this amount with an order already paid (status 2)
		type(a, R.id.tv_price_yinsi, "88");
		tap(a, R.id.btn_go_pay_yinsi);
		assertEquals("88.0", AppHarness.server().last("/order/create").params.get("price"));
		assertTrue(shown(a) instanceof FragmentPayCom);
	}

	// company spending: the order price must be within the monthly allowance (4200) and the per-payment limit (2000)
	@Test
	public void companyPaymentWithinMonthlyAllowanceAndPerPaymentLimit() {
		MainActivity a = checkout(null);
		type(a, R.id.tv_price_yinsi, "3000");
		tap(a, R.id.btn_go_pay_yinsi);
		assertEquals("1", AppHarness.server().last("/order/create").params.get("type"));
		assertTrue(dialogTexts().contains("消费金额超出单笔消费限制"));
		assertTrue(shown(a) instanceof FragmentPayCom);

		type(a, R.id.tv_price_yinsi, "5000");
		tap(a, R.id.btn_go_pay_yinsi);
		assertTrue(dialogTexts().contains("消费金额超出公司账户余额"));
		assertTrue(shown(a) instanceof FragmentPayCom);

		type(a, R.id.tv_price_yinsi, "200");
		tap(a, R.id.btn_go_pay_yinsi);
		assertTrue(shown(a) instanceof FragmentPay);
		assertTrue(screen(a).containsAll(java.util.Arrays.asList("公司账户余额", "¥4200.00")));
		type(a, R.id.password, "123456");
		tap(a, R.id.btn_code);
		assertTrue(shown(a) instanceof FragmentPaySuccess);
		// the allowance is drawn down by the order price
		assertEquals(4000.0, UserInfoDetail.getInstance().getCompany_user_info().getMonth_expendable_fee(), 0.001);
	}

	// a user without a pay password sets one first; the payment screen follows
	@Test
	public void payPasswordNotSetLeadsToSettingItFirst() {
		MainActivity a = checkout("13900000001");
		// not a company user: no choice of spending kind
		assertEquals(View.GONE, view(a, R.id.layout_two_buttons).getVisibility());
		type(a, R.id.tv_price_yinsi, "200");
		tap(a, R.id.cb_ye);
		tap(a, R.id.btn_go_pay_yinsi);
		assertEquals("请先设置支付密码", ShadowToast.getTextOfLatestToast());
		assertTrue(shown(a) instanceof FragmentSetPayPwd);

		type(a, R.id.et_new_pwd, "246810");
		type(a, R.id.et_new_pwd_again, "246810");
		tap(a, R.id.btn_submit);
		assertTrue(AppHarness.server().last("/password/setPayPassword") != null);
		assertEquals("1", UserInfoDetail.getInstance().getPay_password_set());
		assertTrue(shown(a) instanceof FragmentPay);
	}

	// the pay password screen: a wrong password keeps the order; cancel deletes it (/order/del)
	@Test
	public void wrongPayPasswordStaysAndCancelDeletesTheOrder() {
		MainActivity a = checkout(null);
		AppHarness.tapText(shown(a).getView(), "因私消费");
		type(a, R.id.tv_price_yinsi, "200");
		tap(a, R.id.cb_ye);
		tap(a, R.id.btn_go_pay_yinsi);
		tap(a, R.id.btn_code);
		assertEquals("请输入支付密码", ShadowToast.getTextOfLatestToast());
		assertNull(AppHarness.server().last("/order/pay"));
		type(a, R.id.password, "000000");
		tap(a, R.id.btn_code);
		assertEquals("支付密码错误，请重新输入", ShadowToast.getTextOfLatestToast());
		assertTrue(shown(a) instanceof FragmentPay);

		tap(a, R.id.btn_cancle);
		assertEquals("5001", AppHarness.server().last("/order/del").params.get("id"));
		assertEquals("订单已取消", ShadowToast.getTextOfLatestToast());
		assertTrue(shown(a) instanceof FragmentPayCom);
		assertTrue(Constants.HANDLED_BILL_ID.contains("5001"));
	}
}
