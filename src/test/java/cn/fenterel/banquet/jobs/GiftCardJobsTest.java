/*
 * Robolectric tests that drive the gift-card screens of MainActivity through AppHarness taps and
 * then check two things: the texts on screen and the requests the ApiServer stub recorded. The
 * private helpers chain: openHub ends on the hub, openChooser and choosePackage go on to a
 * package's face values, and orderTwoOf500 carries a two-card order through the form to the pay
 * screen. Each helper asserts the fragment it lands on, so a failed step stops there instead of
 * searching the wrong view. AppHarness.server().last(path) returns the latest request for a path,
 * or null when none was made.
 */
package cn.fenterel.banquet.jobs;

import static cn.fenterel.banquet.AppHarness.center;
import static cn.fenterel.banquet.AppHarness.confirmDialog;
import static cn.fenterel.banquet.AppHarness.screen;
import static cn.fenterel.banquet.AppHarness.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import apistub.ApiServer;
import cn.fenterel.banquet.AppHarness;
import cn.fenterel.banquet.MainActivity;
import cn.fenterel.banquet.R;
import cn.fenterel.banquet.fragments.FragmentBalanceDetail;
import cn.fenterel.banquet.fragments.FragmentCardOrderDetail;
import cn.fenterel.banquet.fragments.FragmentCardPaySuccess;
import cn.fenterel.banquet.fragments.FragmentChooseGiftCard;
import cn.fenterel.banquet.fragments.FragmentEditOrder;
import cn.fenterel.banquet.fragments.FragmentGiftCard;
import cn.fenterel.banquet.fragments.FragmentGiftCardPackage;
import cn.fenterel.banquet.fragments.FragmentPayWaysGiftCard;
import cn.fenterel.banquet.fragments.FragmentPurchaseRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

/** The gift-card hub, buying and paying, binding and verifying, purchase records. */
@RunWith(RobolectricTestRunner.class)
public class GiftCardJobsTest {

	/** From the start: log in, user centre tab, 我的礼品卡. */
	private static MainActivity openHub() {
		MainActivity a = center();
		AppHarness.click(a, R.id.ll_gift_card);
		// Later helpers look up views by id in shown(a), so they need the hub to be the fragment
		// on screen.
		assertTrue(shown(a) instanceof FragmentGiftCard);
		return a;
	}

	/** From the hub: 购买礼品卡, the first package, and the face values it offers. */
	private static GridView openChooser(MainActivity a) {
		AppHarness.click(a, R.id.ll_buy_giftcard);
		// the rows show each package's picture under the header; the first is 商务宴请卡 (id 3)
		return choosePackage(a, 1);
	}

	/** On the packages list: the package of the row (1 is the first, under the header) and the face values it offers. */
	private static GridView choosePackage(MainActivity a, int row) {
		assertTrue(shown(a) instanceof FragmentGiftCardPackage);
		// getChildAt counts the list's laid-out children, so row 0 is the header and the packages
		// start at 1.
		android.widget.ListView packages = (android.widget.ListView) shown(a).getView().findViewById(R.id.lv_gift_card);
		// Goes through the ListView's item-click path, so the fragment's listener gets the same
		// position and id as a real tap would give.
		packages.performItemClick(packages.getChildAt(row), row, packages.getItemIdAtPosition(row));
		// Lets the fragment switch finish before the next assertion reads shown(a).
		AppHarness.settle();
		assertTrue(shown(a) instanceof FragmentChooseGiftCard);
		return (GridView) shown(a).getView().findViewById(R.id.gv_giftcard);
	}

	/** Two ¥500 cards at ¥470 each, then 提交订单 and 立即支付 on the order form. */
	private static void orderTwoOf500(MainActivity a) {
		GridView grid = openChooser(a);
		// Child 1 of the grid is the second face value, the ¥500 card.
		View card500 = grid.getChildAt(1);
		AppHarness.click(card500.findViewById(R.id.gift_jia));
		AppHarness.click(card500.findViewById(R.id.gift_jia));
		// Two taps of the plus button give a count of 2, and 2 × ¥470 = ¥940.
		assertTrue(screen(a).contains("¥940"));
		AppHarness.click(a, R.id.tv_submit_order);
		assertTrue(shown(a) instanceof FragmentEditOrder);
		// the default address, the chosen cards and the ¥60 discount off their face value
		assertTrue(screen(a).containsAll(java.util.Arrays.asList("张明", "上海上海市黄浦区南京东路100号8楼", "¥500", "X2", "-¥60", "¥940")));
		// Turns the invoice on before the title is typed; buyCardsSubmitsOrderAndEndsUnpaid
		// expects the title in the request.
		AppHarness.click(shown(a).getView().findViewById(R.id.checkbox_need_invoice));
		((EditText) shown(a).getView().findViewById(R.id.tv_invoice_text)).setText("上海丰泰贸易有限公司");
		AppHarness.click(shown(a).getView().findViewById(R.id.btn_pay_now));
	}

	@Test
	public void hubShowsBalanceAndItsHistory() {
		MainActivity a = openHub();
		assertTrue(screen(a).contains("300.00"));

		AppHarness.click(a, R.id.ll_pay_detail);
		assertTrue(shown(a) instanceof FragmentBalanceDetail);
		List<String> shown = screen(a);
		assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList("绑定礼品卡", "+500.00", "静安店消费", "-168.00")));
		// The balance history asks for its first page, ten entries per page.
		ApiServer.Request r = AppHarness.server().last("/giftcardUserBalance/index");
		assertEquals("1", r.params.get("page"));
		assertEquals("10", r.params.get("page_num"));
	}

	@Test
	public void buyCardsSubmitsOrderAndEndsUnpaid() {
		MainActivity a = openHub();
		orderTwoOf500(a);

		ApiServer.Request submit = AppHarness.server().last("/giftcardOrder/submit");
		assertEquals("POST", submit.method);
		assertEquals("3001", submit.params.get("address_id"));
		assertEquals("3", submit.params.get("giftcard_package_id"));
		// Standard face values go in "s" as a value and a count joined by a colon, so two cards
		// end in ":2". Custom values go in "u".
		assertEquals("32:2", submit.params.get("s"));
		assertEquals("上海丰泰贸易有限公司", submit.params.get("invoice_title"));
		assertTrue(shown(a) instanceof FragmentPayWaysGiftCard);
		// The pay screen shows the full ¥940.00 and also offers ¥10 off.
		assertTrue(screen(a).containsAll(java.util.Arrays.asList("¥940.00", "立减¥10")));

		// the UnionPay plug-in stand-in answers cancelled: the order stays unpaid on the pay screen
		AppHarness.click(shown(a).getView().findViewById(R.id.ll_pay_unionpay));
		assertEquals("POST", AppHarness.server().last("/payment/UnionPay/760015").method);
		// The UnionPay payment is answered as cancelled, so the app shows this toast and stays on
		// the pay screen.
		assertEquals("用户取消支付", ShadowToast.getTextOfLatestToast());
		assertTrue(shown(a) instanceof FragmentPayWaysGiftCard);
	}

	@Test
	public void weixinPaidShowsSuccessWithItsDeduction() {
		MainActivity a = openHub();
		orderTwoOf500(a);
		// The WeChat path goes ahead only when the com.tencent.mm package is installed, so the
		// test registers it with the shadow package manager.
		PackageInfo weixin = new PackageInfo();
		weixin.packageName = "com.tencent.mm";
		shadowOf(a.getPackageManager()).installPackage(weixin);
		AppHarness.click(shown(a).getView().findViewById(R.id.ll_pay_weixin));
		AppHarness.weChatPaid(a);
		assertTrue(shown(a) instanceof FragmentCardPaySuccess);
		// face value 1000, less the ¥60 card discount and the ¥10 WeChat deduction
		assertTrue(screen(a).toString(), screen(a).containsAll(java.util.Arrays.asList("X2", "-¥60", "-¥10", "¥930.00")));

		// 再买一单: another package's fourth value counts on its own chooser alone
		AppHarness.click(a, R.id.btn_buy_again);
		// Row 2 is the second package.
		GridView grid = choosePackage(a, 2);
		AppHarness.click(grid.getChildAt(3).findViewById(R.id.gift_jia));
		// The total counts only this one card, so counts from the earlier order do not carry over
		// to the new chooser.
		assertTrue(screen(a).contains("¥1880"));
	}

	@Test
	public void chooserRequiresACardAndKeepsCustomValuesIn100To10000() {
		MainActivity a = openHub();
		GridView grid = openChooser(a);
		// Submitting with no card chosen gives a toast and the chooser stays on screen.
		AppHarness.click(a, R.id.tv_submit_order);
		assertEquals("请选择礼品卡", ShadowToast.getTextOfLatestToast());
		assertTrue(shown(a) instanceof FragmentChooseGiftCard);

		// 99 is below the range and 10001 is above it. 12345678901 is too large for an int, yet it
		// gets the same range toast.
		for (String rejected : new String[] { "99", "10001", "12345678901" }) {
			// The count stays at 4 on every pass, so a rejected value adds no row.
			assertEquals(4, grid.getAdapter().getCount());
			typeCustomValue(a, grid, rejected);
			assertEquals("金额必须控制在100至10000之间", ShadowToast.getTextOfLatestToast());
		}
		typeCustomValue(a, grid, "100");
		// 100 is accepted, so the lower bound is inclusive, and the grid grows to 5.
		assertEquals(5, grid.getAdapter().getCount());
		// The new value takes index 3, just before the custom-entry row, which stays last.
		View custom = grid.getChildAt(3);
		AppHarness.click(custom.findViewById(R.id.gift_jia));
		AppHarness.click(a, R.id.tv_submit_order);
		// an invoice title typed and then declined is not sent
		AppHarness.click(shown(a).getView().findViewById(R.id.checkbox_need_invoice));
		((EditText) shown(a).getView().findViewById(R.id.tv_invoice_text)).setText("上海丰泰贸易有限公司");
		// The second tap turns the invoice off again, so the typed title must not be sent.
		AppHarness.click(shown(a).getView().findViewById(R.id.checkbox_need_invoice));
		AppHarness.click(shown(a).getView().findViewById(R.id.btn_pay_now));
		ApiServer.Request submit = AppHarness.server().last("/giftcardOrder/submit");
		assertEquals("100:1", submit.params.get("u"));
		// No standard value was chosen, so "s" is absent and only "u" is sent.
		assertNull(submit.params.get("s"));
		assertNull(submit.params.get("invoice_title"));
	}

	/** Taps the custom-value row and types the value into its dialog. */
	private static void typeCustomValue(MainActivity a, GridView grid, String value) {
		// Asks the adapter for the view of its last item, the custom-entry row, rather than
		// relying on the grid having laid that row out.
		AppHarness.click(grid.getAdapter().getView(grid.getAdapter().getCount() - 1, null, grid));
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.et_nickname)).setText(value);
		AppHarness.click(dialog.findViewById(R.id.btn_ok));
		// The dialog closes after OK whether the value was accepted or rejected.
		assertFalse(dialog.isShowing());
	}

	// rule: an order needs a delivery address
	@Test
	public void orderNeedsAnAddress() {
		MainActivity a = openHub();
		// Replaces the stub's default-address reply before the chooser opens, so the order form
		// starts with no address.
		AppHarness.server().answer("/userAddress/getDefault", "{\"code\":404,\"msg\":\"没有收货地址\"}");
		GridView grid = openChooser(a);
		AppHarness.click(grid.getChildAt(1).findViewById(R.id.gift_jia));
		AppHarness.click(a, R.id.tv_submit_order);
		assertTrue(shown(a) instanceof FragmentEditOrder);
		AppHarness.click(shown(a).getView().findViewById(R.id.btn_pay_now));
		assertEquals("请选择收货地址", ShadowToast.getTextOfLatestToast());
		// The address check stops the order before any submit request is made.
		assertNull(AppHarness.server().last("/giftcardOrder/submit"));
	}

	@Test
	public void bindAndVerifyCards() {
		MainActivity a = openHub();
		AppHarness.click(a, R.id.ll_bind_giftcard);
		View bind = shown(a).getView();
		// The card number is checked first, then the password. No bind request is made until both
		// are filled in.
		AppHarness.click(bind.findViewById(R.id.ll_submit_bind));
		assertEquals("请输入礼品卡编号", ShadowToast.getTextOfLatestToast());
		((EditText) bind.findViewById(R.id.et_card_number)).setText("8800123456789012");
		AppHarness.click(bind.findViewById(R.id.ll_submit_bind));
		assertEquals("请输入礼品卡密码", ShadowToast.getTextOfLatestToast());
		assertNull(AppHarness.server().last("/giftcardUserClaimed/bind"));

		((EditText) bind.findViewById(R.id.et_card_secret)).setText("000000");
		AppHarness.click(bind.findViewById(R.id.ll_submit_bind));
		// The stub rejects this password, so the bind fails with the toast while the form stays
		// open for a retry.
		assertEquals("礼品卡编号或密码错误", ShadowToast.getTextOfLatestToast());
		((EditText) bind.findViewById(R.id.et_card_secret)).setText("653821");
		AppHarness.click(bind.findViewById(R.id.ll_submit_bind));
		ApiServer.Request r = AppHarness.server().last("/giftcardUserClaimed/bind");
		assertEquals("8800123456789012", r.params.get("number"));
		assertEquals("653821", r.params.get("secret"));
		assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
		// A successful bind is followed by a user-info request.
		assertTrue(AppHarness.server().last("/user/getUserInfo") != null);
		// Runs main-looper work posted up to 400 ms ahead; after it the hub is back on screen.
		shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
		AppHarness.settle();
		assertTrue(shown(a) instanceof FragmentGiftCard);

		// verify: 购买礼品卡 → 查询礼品卡余额, the answer shows in a dialog
		AppHarness.click(a, R.id.ll_buy_giftcard);
		// Balance lookup is reached from the packages screen, not from the hub.
		AppHarness.click(shown(a).getView().findViewById(R.id.ll_query_card));
		View verify = shown(a).getView();
		((EditText) verify.findViewById(R.id.et_card_number2)).setText("8800123456789012");
		AppHarness.click(verify.findViewById(R.id.ll_submit_search));
		assertEquals("8800123456789012", AppHarness.server().last("/giftcard/query").params.get("number"));
		// The lookup result is shown in a dialog, so its texts are read from the dialog window's
		// decor view.
		assertTrue(AppHarness.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
				.contains("该礼品卡有效，面值500元，有效期至2016-12-31"));
	}

	@Test
	public void purchaseRecordDetailAndConfirmReceipt() {
		MainActivity a = openHub();
		AppHarness.click(a, R.id.ll_bug_record);
		assertTrue(shown(a) instanceof FragmentPurchaseRecord);
		assertTrue(screen(a).containsAll(java.util.Arrays.asList("2015041500023", "2张", "940.00元", "已发货")));
		// Tapping the order number in the row opens that order's detail.
		AppHarness.tapText(shown(a).getView(), "2015041500023");
		assertTrue(shown(a) instanceof FragmentCardOrderDetail);
		assertTrue(screen(a).toString(), screen(a).containsAll(java.util.Arrays.asList("已发货", "商务宴请卡", "X2", "银联支付", "¥940.00", "顺丰速运", "SF1029384756", "确认收货")));
		// The order was paid by UnionPay, so the WeChat label must not appear.
		assertFalse(screen(a).contains("微信支付")); // paid by UnionPay

		AppHarness.click(shown(a).getView().findViewById(R.id.btn_submit_good));
		// The receipt is sent only after the confirmation dialog is accepted.
		confirmDialog();
		assertEquals("POST", AppHarness.server().last("/giftcardOrder/receive/2015041500023").method);
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
		// back on the records, the order now shows as finished
		assertTrue(shown(a) instanceof FragmentPurchaseRecord);
		// After the receipt, the first row's done mark is shown and its sent mark is hidden.
		View row = ((android.widget.ListView) shown(a).getView().findViewById(R.id.lv_purchase_record)).getChildAt(0);
		assertEquals(View.VISIBLE, row.findViewById(R.id.purchase_done).getVisibility());
		assertEquals(View.GONE, row.findViewById(R.id.purchase_sended).getVisibility());
	}
}
