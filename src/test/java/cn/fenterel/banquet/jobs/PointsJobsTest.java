package cn.fenterel.banquet.jobs;

import static cn.fenterel.banquet.AppHarness.center;
import static cn.fenterel.banquet.AppHarness.home;
import static cn.fenterel.banquet.AppHarness.screen;
import static cn.fenterel.banquet.AppHarness.shown;
import static cn.fenterel.banquet.AppHarness.tap;
import static cn.fenterel.banquet.AppHarness.tapLastAction;
import static cn.fenterel.banquet.AppHarness.tapRow;
import static cn.fenterel.banquet.AppHarness.text;
import static cn.fenterel.banquet.AppHarness.type;
import static cn.fenterel.banquet.AppHarness.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;

import apistub.ApiServer;
import cn.fenterel.banquet.AppHarness;
import cn.fenterel.banquet.MainActivity;
import cn.fenterel.banquet.R;
import cn.fenterel.banquet.beans.UserInfoDetail;
import cn.fenterel.banquet.fragments.FragmentAvailableRestaurant;
import cn.fenterel.banquet.fragments.FragmentCoupon;
import cn.fenterel.banquet.fragments.FragmentCreditIntro;
import cn.fenterel.banquet.fragments.FragmentExchangeDetail;
import cn.fenterel.banquet.fragments.FragmentExchangeRecord;
import cn.fenterel.banquet.fragments.FragmentInputPasswordSubmit;
import cn.fenterel.banquet.fragments.FragmentIntegralExchangeOk;
import cn.fenterel.banquet.fragments.FragmentIntegralMall;
import cn.fenterel.banquet.fragments.FragmentIntegralOrder;
import cn.fenterel.banquet.fragments.FragmentLuckyWheel;
import cn.fenterel.banquet.fragments.FragmentMallDetail;
import cn.fenterel.banquet.fragments.FragmentPayCom;
import cn.fenterel.banquet.fragments.FragmentPointList;
import cn.fenterel.banquet.fragments.FragmentRestaurantDetails;
import cn.fenterel.banquet.fragments.FragmentSetPayPwd;
import cn.fenterel.banquet.fragments.FragmentSignIntegral;
import cn.fenterel.banquet.fragments.FragmentWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

/** Coupons, points and their history, the points mall, daily sign-in, the lucky wheel. */
@RunWith(RobolectricTestRunner.class)
public class PointsJobsTest {

	private static void later(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
		AppHarness.settle();
	}

	// the coupon list, its rules, the restaurants a coupon is good at, paying there with it, and the checkout chooser
	@Test
	public void couponsRulesRestaurantsAndCheckoutChooser() {
		MainActivity a = center();
		tap(a, R.id.ll_balance);
		tap(a, R.id.ll_coupon_available);
		assertTrue(shown(a) instanceof FragmentCoupon);
		assertTrue(screen(a).contains("外婆家满200减50代金券"));
		ApiServer.Request list = AppHarness.server().last("/userCoupon/list");
		assertEquals("0", list.params.get("only_available"));
		assertEquals("10", list.params.get("page_num"));

		AppHarness.clickText(a, "使用规则");
		assertTrue(shown(a) instanceof FragmentWebView);
		a.backward();
		AppHarness.settle();

		tapRow(a, R.id.lv_red_coupon, 0);
		assertTrue(shown(a) instanceof FragmentAvailableRestaurant);
		assertTrue(screen(a).contains("共2家餐厅可用"));
		assertTrue(AppHarness.server().last("/userCoupon/shopList/610") != null);

		tapRow(a, R.id.lv_available_restaurant, 1); // row 0 is the coupon header
		assertTrue(shown(a) instanceof FragmentRestaurantDetails);
		assertTrue(AppHarness.server().last("/shop/detail/1001") != null);
		tap(a, R.id.fl_btn_pay);
		assertTrue(shown(a) instanceof FragmentPayCom);
		tap(a, R.id.button2); // this company user pays privately: coupons are for private bills
		assertEquals("使用优惠券¥50", text(a, R.id.tv_use_coupon));
		type(a, R.id.tv_price_yinsi, "260");
		assertEquals("¥210.00", text(a, R.id.tv_price_cash));

		// the checkout's coupon row opens the chooser over this restaurant's usable coupons
		tap(a, R.id.ll_use_coupon);
		assertTrue(shown(a) instanceof FragmentCoupon);
		list = AppHarness.server().last("/userCoupon/list");
		assertEquals("1", list.params.get("only_available"));
		assertEquals("1001", list.params.get("sid"));
		tapRow(a, R.id.lv_red_coupon, 2); // row 0 is the "no coupon" header
		later(300);
		assertTrue(shown(a) instanceof FragmentPayCom);
		assertEquals("使用优惠券¥20", text(a, R.id.tv_use_coupon));
	}

	// the points balance, its history and the points rules page
	@Test
	public void pointsHistoryAndRules() {
		MainActivity a = center();
		tap(a, R.id.ll_balance);
		assertTrue(screen(a).contains("2350"));
		tap(a, R.id.ll_credit_available);
		tap(a, R.id.ll_integral_detail);
		assertTrue(shown(a) instanceof FragmentPointList);
		assertEquals("1", AppHarness.server().last("/point/getUserPoint").params.get("page"));
		List<String> rows = screen(a);
		assertTrue(rows.toString(), rows.contains("消费返积分(外婆家来福士店)") && rows.contains("+180"));
		tapLastAction(a);
		assertTrue(shown(a) instanceof FragmentCreditIntro);
	}

	private static MainActivity mallDetail(int row) {
		MainActivity a = center();
		tap(a, R.id.ll_balance);
		tap(a, R.id.ll_credit_available);
		tap(a, R.id.ll_integral_mall);
		tapRow(a, R.id.lv_integral_mall, row);
		return a;
	}

	// exchange two coupons of a stocked item with the pay password; the codes show and the points drop
	@Test
	public void mallExchangeWithPayPassword() {
		MainActivity a = mallDetail(0);
		assertEquals("2", AppHarness.server().last("/pointGoods/index").params.get("source_type"));
		assertTrue(shown(a) instanceof FragmentMallDetail);
		tap(a, R.id.mall_jia);
		assertEquals("2", text(a, R.id.mall_number));
		tap(a, R.id.tv_mall_submit);
		assertTrue(shown(a) instanceof FragmentIntegralOrder);
		assertTrue(screen(a).containsAll(java.util.Arrays.asList("星巴克中杯饮品券", "X2", "600")));
		tap(a, R.id.btn_next);
		assertTrue(shown(a) instanceof FragmentInputPasswordSubmit);
		AppHarness.awaitRequest("/userAddress/getDefault"); // the exchange carries the default address
		type(a, R.id.et_pay_pwd, "123456");
		tap(a, R.id.btn_submit);

		ApiServer.Request submit = AppHarness.server().last("/pointOrder/submit");
		assertEquals("POST", submit.method);
		assertEquals("501", submit.params.get("goods_id"));
		assertEquals("2", submit.params.get("goods_num"));
		assertEquals("123456", submit.params.get("pay_password"));
		assertEquals("3001", submit.params.get("address_id"));
		assertTrue(shown(a) instanceof FragmentIntegralExchangeOk);
		assertTrue(screen(a).containsAll(java.util.Arrays.asList("SBX-7731-2205", "482913")));
		assertEquals(2350 - 600, UserInfoDetail.getInstance().getPoint());
	}

	// rules: the quantity stops at the stock, a sold-out item can't be ordered, the points must cover the total;
	// a coupon exchange shows the coupon
	@Test
	public void mallStockCapSoldOutAndPointsCheck() {
		MainActivity a = mallDetail(0); // 3 in stock
		for (int i = 0; i < 5; i++) {
			tap(a, R.id.mall_jia);
		}
		assertEquals("3", text(a, R.id.mall_number));
		for (int i = 0; i < 4; i++) {
			tap(a, R.id.mall_jian);
		}
		assertEquals("0", text(a, R.id.mall_number));
		tap(a, R.id.tv_mall_submit);
		assertEquals("请先选择", ShadowToast.getTextOfLatestToast());
		assertTrue(shown(a) instanceof FragmentMallDetail);

		a.backward();
		AppHarness.settle();
		tapRow(a, R.id.lv_integral_mall, 1); // sold out
		assertEquals("来晚了", text(a, R.id.tv_mall_submit));
		tap(a, R.id.tv_mall_submit);
		assertTrue(shown(a) instanceof FragmentMallDetail);

		a.backward();
		AppHarness.settle();
		tapRow(a, R.id.lv_integral_mall, 2); // 800 points each, 2350 available
		tap(a, R.id.mall_jia);
		tap(a, R.id.mall_jia);
		tap(a, R.id.tv_mall_submit);
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d.isShowing());
		assertTrue(AppHarness.texts(d.getWindow().getDecorView()).contains("您的可用积分不足，无法兑换"));
		assertTrue(shown(a) instanceof FragmentMallDetail);
		d.dismiss();

		// two of them (1600 points) are within reach; this one is a coupon, not codes
		tap(a, R.id.mall_jian);
		tap(a, R.id.tv_mall_submit);
		tap(a, R.id.btn_next);
		AppHarness.awaitRequest("/userAddress/getDefault");
		type(a, R.id.et_pay_pwd, "123456");
		tap(a, R.id.btn_submit);
		assertEquals("2", AppHarness.server().last("/pointOrder/submit").params.get("goods_num"));
		assertTrue(shown(a) instanceof FragmentIntegralExchangeOk);
		assertTrue(screen(a).containsAll(java.util.Arrays.asList("丰泰宴会50元代金券", "满￥200使用")));
		assertEquals(2350 - 1600, UserInfoDetail.getInstance().getPoint());
	}

	// rules: goods shown as a grid need the delivery address; the pay password is required, checked by the
	// server, and set first when the user has none
	@Test
	public void mallAddressAndPayPasswordRules() {
		MainActivity a = center();
		tap(a, R.id.ll_balance);
		tap(a, R.id.ll_credit_available);
		tap(a, R.id.ll_integral_mall);
		tap(a, R.id.fl_mall_right);
		assertEquals("1", AppHarness.server().last("/pointGoods/index").params.get("source_type"));
		tapRow(a, R.id.gv_integral_mall, 0);
		tap(a, R.id.tv_mall_submit);
		assertTrue(shown(a) instanceof FragmentIntegralOrder);
		assertTrue(AppHarness.server().last("/userAddress/getDefault") != null);
		assertTrue(screen(a).containsAll(java.util.Arrays.asList("张明", "上海上海市黄浦区南京东路100号8楼")));

		tap(a, R.id.btn_next);
		tap(a, R.id.btn_submit);
		assertEquals("请输入支付密码", ShadowToast.getTextOfLatestToast());
		assertEquals(null, AppHarness.server().last("/pointOrder/submit"));
		type(a, R.id.et_pay_pwd, "000000");
		tap(a, R.id.btn_submit);
		assertEquals("支付密码错误", ShadowToast.getTextOfLatestToast());
		assertTrue(shown(a) instanceof FragmentInputPasswordSubmit);
		assertEquals(2350, UserInfoDetail.getInstance().getPoint());

		a.backward();
		AppHarness.settle();
		UserInfoDetail.getInstance().setPay_password_set("0");
		tap(a, R.id.btn_next);
		assertTrue(shown(a) instanceof FragmentSetPayPwd);
	}

	// the exchange records, one record's delivery, and confirming its receipt
	@Test
	public void exchangeRecordsAndConfirmReceipt() {
		MainActivity a = center();
		tap(a, R.id.ll_balance);
		tap(a, R.id.ll_credit_available);
		tap(a, R.id.ll_change_record);
		assertTrue(shown(a) instanceof FragmentExchangeRecord);
		assertEquals("1", AppHarness.server().last("/pointOrder/index").params.get("page"));
		tapRow(a, R.id.lv_exchange_record, 0);
		assertTrue(shown(a) instanceof FragmentExchangeDetail);
		assertTrue(screen(a).containsAll(java.util.Arrays.asList("丰泰定制保温杯", "已发货", "顺丰速运", "SF1029384756")));
		tap(a, R.id.btn_submit);
		assertEquals("POST", AppHarness.server().last("/pointOrder/receive/70012").method);
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
		assertTrue(shown(a) instanceof FragmentExchangeRecord);
	}

	private static boolean signed(MainActivity a, int dayId) {
		return shown(a).getView().findViewById(dayId).findViewById(R.id.signed_circle).getVisibility() == View.VISIBLE;
	}

	// the home tab's sign-in signs at once, shows the points won and the three-day streak, and leads to the mall
	@Test
	public void dailySignInShowsStreak() {
		MainActivity a = home();
		tap(a, R.id.ll_sign_integral);
		assertTrue(shown(a) instanceof FragmentSignIntegral);
		assertTrue(AppHarness.server().last("/user/sign") != null);
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(AppHarness.texts(d.getWindow().getDecorView()).contains("+ 10 积分"));
		AppHarness.tapText(d.getWindow().getDecorView(), "确定");
		assertEquals("2360", text(a, R.id.tv_my_integral));
		assertEquals("您已连续签到3天", text(a, R.id.tv_more_days));
		assertTrue(signed(a, R.id.sign_one_day) && signed(a, R.id.sign_three_day));
		assertTrue(!signed(a, R.id.sign_four_day));
		// a streak longer than the five days shown marks all five
		a.backward();
		AppHarness.settle();
		AppHarness.server().answer("/user/sign", "{\"code\":200,\"msg\":\"\",\"data\":{\"count\":\"7\",\"has_signed\":\"0\",\"next_point\":\"15\",\"point\":10}}");
		tap(a, R.id.ll_sign_integral);
		AppHarness.tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
		assertEquals("您已连续签到7天", text(a, R.id.tv_more_days));
		assertTrue(signed(a, R.id.sign_one_day) && signed(a, R.id.sign_five_day));
		tap(a, R.id.ll_forward_integral);
		assertTrue(shown(a) instanceof FragmentIntegralMall);
	}

	// spin the wheel from the home tab until the chances run out; the award shows when it stops; the rules page
	@Test
	public void luckyWheelSpinsUntilNoChanceLeft() {
		MainActivity a = home();
		tap(a, R.id.ll_lucky_wheel);
		assertTrue(shown(a) instanceof FragmentLuckyWheel);
		assertEquals("您还有2次抽奖机会", text(a, R.id.tv_chance_num));
		for (int left = 1; left >= 0; left--) {
			AppHarness.server().clear();
			View center = view(a, R.id.iv_lucky_wheel_center);
			center.performClick();
			center.performClick(); // a second tap before the result comes draws nothing more
			AppHarness.awaitRequest("/lottery/run");
			later(3000); // the wheel turns for 3 s, then the award shows
			assertEquals("POST", AppHarness.server().last("/lottery/run").method);
			Dialog d = ShadowDialog.getLatestDialog();
			assertTrue(AppHarness.texts(d.getWindow().getDecorView()).contains("二等奖"));
			d.dismiss();
			assertEquals("您还有" + left + "次抽奖机会", text(a, R.id.tv_chance_num));
		}
		AppHarness.server().clear();
		tap(a, R.id.iv_lucky_wheel_center);
		assertEquals("您暂时还没有抽奖机会", ShadowToast.getTextOfLatestToast());
		assertEquals(null, AppHarness.server().last("/lottery/run"));

		tap(a, R.id.tv_award_desc);
		assertTrue(shown(a) instanceof FragmentWebView);
	}
}
