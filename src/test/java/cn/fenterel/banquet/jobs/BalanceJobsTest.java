/*
 * Walks the user centre's money and address screens through AppHarness, checking the values shown
 * and the requests recorded by the harness server. Tests start at center() or at balance(), which
 * goes on to the balance screen; taps then move between fragments, and on() tells which one is on
 * top. The figures form one worked set: a balance of 568.50, a 100 minimum, a 1% fee capped at 5,
 * and two cards, 401 ending 6688 and 402 ending 9527. The tests read the balance from the
 * UserInfoDetail singleton after submitting.
 */
package cn.fenterel.banquet.jobs;

import static cn.fenterel.banquet.AppHarness.center;
import static cn.fenterel.banquet.AppHarness.confirmDialog;
import static cn.fenterel.banquet.AppHarness.screen;
import static cn.fenterel.banquet.AppHarness.tap;
import static cn.fenterel.banquet.AppHarness.tapRow;
import static cn.fenterel.banquet.AppHarness.text;
import static cn.fenterel.banquet.AppHarness.type;
import static cn.fenterel.banquet.AppHarness.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Spinner;

import apistub.ApiServer;
import cn.fenterel.banquet.AppHarness;
import cn.fenterel.banquet.MainActivity;
import cn.fenterel.banquet.R;
import cn.fenterel.banquet.beans.UserInfoDetail;
import cn.fenterel.banquet.fragments.FragmentAddBankcard;
import cn.fenterel.banquet.fragments.FragmentChangeCash;
import cn.fenterel.banquet.fragments.FragmentChangeCashOK;
import cn.fenterel.banquet.fragments.FragmentCommonAddress;
import cn.fenterel.banquet.fragments.FragmentCreateAddress;
import cn.fenterel.banquet.fragments.FragmentInputPasswordSubmit;
import cn.fenterel.banquet.fragments.FragmentMyBankcard;
import cn.fenterel.banquet.fragments.FragmentPrivateAccount;
import cn.fenterel.banquet.fragments.FragmentRemainMoney;
import cn.fenterel.banquet.fragments.FragmentSelectAddress;
import cn.fenterel.banquet.fragments.FragmentSetPayPwd;
import cn.fenterel.banquet.fragments.FragmentUserBalanceDetail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** The balance and its entries, withdrawing cash, bank cards, delivery addresses. */
@RunWith(RobolectricTestRunner.class)
public class BalanceJobsTest {

	/** 个人账户 → 余额 */
	private static MainActivity balance() {
		// ll_balance opens the personal account first; only then does ll_account_available exist
		// to open the balance screen.
		MainActivity a = center();
		tap(a, R.id.ll_balance);
		tap(a, R.id.ll_account_available);
		return a;
	}

	private static boolean on(MainActivity a, Class<?> screen) {
		// isInstance returns false for null, so no fragment shown counts as not being on the
		// screen.
		return screen.isInstance(AppHarness.shown(a));
	}

	private static View row(MainActivity a, int listId, int position) {
		AdapterView<?> list = (AdapterView<?>) view(a, listId);
		// Builds a fresh row view from the adapter with nothing to recycle. The row is never
		// attached to the list; it only serves as the view argument of a listener call.
		return list.getAdapter().getView(position, null, (ViewGroup) list);
	}

	private static void select(MainActivity a, int spinnerId, int position) {
		Spinner s = (Spinner) view(a, spinnerId);
		s.setSelection(position);
		// The listener is called directly, with the position also passed as the id, and settle
		// lets a dependent spinner refill. The city count checked after choosing a province
		// depends on this.
		s.getOnItemSelectedListener().onItemSelected(s, null, position, position);
		AppHarness.settle();
	}

	// the balance, its entries, one entry's detail
	@Test
	public void balanceEntriesAndDetail() {
		MainActivity a = balance();
		assertTrue(on(a, FragmentRemainMoney.class));
		assertEquals("568.50", text(a, R.id.tv_remain_money));
		tap(a, R.id.ll_balance_detail);
		assertTrue(on(a, FragmentPrivateAccount.class));
		// The entry list asks for page 1 first. Row 0 is the 200.00 withdrawal, and its detail
		// request carries id 66031 in the path.
		assertEquals("1", AppHarness.server().last("/balance/getUserBalance").params.get("page"));
		assertTrue(screen(a).containsAll(Arrays.asList("提现", "-200.00")));
		tapRow(a, R.id.lv_points, 0);
		assertTrue(on(a, FragmentUserBalanceDetail.class));
		assertTrue(AppHarness.server().last("/balance/getUserBalanceDetail/66031") != null);
		// The detail repeats the withdrawal split: 200.00 out, 198.00 received, 2.00 fee, to the
		// card ending 6688.
		assertTrue(screen(a).toString(), screen(a).containsAll(Arrays.asList("出账金额", "¥200.00", "审核中", "198.00", "2.00", "招商银行(尾号6688)")));
		// a refund entry shows its reason and none of the withdrawal rows
		AppHarness.back(a);
		tapRow(a, R.id.lv_points, 2);
		assertTrue(screen(a).toString(), screen(a).contains("订单取消，原路退回") && !screen(a).contains("银行卡"));
	}

	// withdraw 200 to the default card; the fee comes from the config; the balance drops after the pay password
	@Test
	public void withdrawToDefaultCard() {
		MainActivity a = balance();
		tap(a, R.id.ll_change_cash);
		assertTrue(on(a, FragmentChangeCash.class));
		// Opening the cash screen requests withdrawal_config and shows the default card ending
		// 6688 along with the arrival tip.
		assertEquals("withdrawal_config", AppHarness.server().last("/applicationConfig/index").params.get("key"));
		assertEquals("招商银行 尾号  6688", text(a, R.id.tv_bank_info));
		assertTrue(text(a, R.id.tv_top_tip).startsWith("提现将在1-3个工作日内到账"));
		// whole yuan only: the amount is parsed as an integer
		assertEquals(android.text.InputType.TYPE_CLASS_NUMBER, ((android.widget.EditText) view(a, R.id.et_fee)).getInputType());
		// Worked fee: 1% of 200 is 2.00, below the cap of 5, so the summary shows 200.00, 2.00 and
		// 198.00.
		type(a, R.id.et_fee, "200");
		tap(a, R.id.ll_next);
		assertTrue(on(a, FragmentInputPasswordSubmit.class));
		assertEquals("¥200.00", text(a, R.id.tv_cash_fee));
		assertEquals("¥2.00", text(a, R.id.tv_poundage));
		assertEquals("¥198.00", text(a, R.id.tv_get_fee));
		type(a, R.id.et_pay_pwd, "123456");
		tap(a, R.id.btn_submit);

		// The submit is a POST of the card id, the amount in whole yuan as typed, and the pay
		// password.
		ApiServer.Request submit = AppHarness.server().last("/bankWithdrawal/submit");
		assertEquals("POST", submit.method);
		assertEquals("401", submit.params.get("user_bank_id"));
		assertEquals("200", submit.params.get("withdrawal_fee"));
		assertEquals("123456", submit.params.get("pay_password"));
		assertTrue(on(a, FragmentChangeCashOK.class));
		assertEquals("提现申请已提交", text(a, R.id.tv_des_one));
		assertTrue(view(a, R.id.tv_des_two).isShown());
		// 568.50 minus 200 leaves 368.50; the delta absorbs floating-point rounding.
		assertEquals(368.5, UserInfoDetail.getInstance().getAccount_balance(), 0.001);
	}

	// rules: an amount, at least the minimum, at most the balance; the fee stops at the cap; another card can be
	// picked; a wrong pay password leaves the balance
	@Test
	public void withdrawRules() {
		MainActivity a = balance();
		tap(a, R.id.ll_change_cash);
		tap(a, R.id.ll_next);
		assertEquals("请输入金额", ShadowToast.getTextOfLatestToast());
		// Checks run in order: empty amount, then 50 below the 100 minimum, then amounts above the
		// balance.
		type(a, R.id.et_fee, "50");
		tap(a, R.id.ll_next);
		assertEquals("提现金额不得低于100元", ShadowToast.getTextOfLatestToast());
		// Eleven digits exceed int's maximum of 2147483647, yet the expected toast is the same
		// over-balance message given for 600.
		type(a, R.id.et_fee, "12345678901");
		tap(a, R.id.ll_next);
		assertEquals("已超过您的余额", ShadowToast.getTextOfLatestToast());
		type(a, R.id.et_fee, "600");
		tap(a, R.id.ll_next);
		assertEquals("已超过您的余额", ShadowToast.getTextOfLatestToast());
		assertTrue(on(a, FragmentChangeCash.class));

		tap(a, R.id.tv_bank_info);
		assertTrue(on(a, FragmentMyBankcard.class));
		// Row 1 returns to the cash screen with the card ending 9527. The later submit sends its
		// id, 402.
		tapRow(a, R.id.lv_bankcard, 1);
		assertTrue(on(a, FragmentChangeCash.class));
		assertEquals("中国工商银行 尾号  9527", text(a, R.id.tv_bank_info));

		type(a, R.id.et_fee, "550");
		tap(a, R.id.ll_next);
		assertEquals("¥5.00", text(a, R.id.tv_poundage)); // 1% of 550 is 5.50, capped at 5
		assertEquals("¥545.00", text(a, R.id.tv_get_fee));
		type(a, R.id.et_pay_pwd, "000000");
		// With the wrong pay password 000000 the screen stays on password entry and the balance
		// stays at 568.50.
		tap(a, R.id.btn_submit);
		assertEquals("402", AppHarness.server().last("/bankWithdrawal/submit").params.get("user_bank_id"));
		assertEquals("支付密码错误", ShadowToast.getTextOfLatestToast());
		assertTrue(on(a, FragmentInputPasswordSubmit.class));
		assertEquals(568.5, UserInfoDetail.getInstance().getAccount_balance(), 0.001);
	}

	// rule: with no bank card there is nothing to withdraw to
	@Test
	public void withdrawNeedsACard() {
		MainActivity a = balance();
		// The answer is replaced before the cash screen opens, so its default-card lookup gets
		// code 404 and the next step is refused with 请添加银行.
		AppHarness.server().answer("/bankUser/getDefault", "{\"code\":404,\"msg\":\"没有银行卡\"}");
		tap(a, R.id.ll_change_cash);
		type(a, R.id.et_fee, "200");
		tap(a, R.id.ll_next);
		assertEquals("请添加银行", ShadowToast.getTextOfLatestToast());
		assertTrue(on(a, FragmentChangeCash.class));
	}

	// the card list, unbinding a card, binding a new one with a bank and a region from the local region DB
	@Test
	public void bankCardsUnbindAndBind() {
		MainActivity a = center();
		tap(a, R.id.ll_bank_card);
		assertTrue(on(a, FragmentMyBankcard.class));
		assertEquals("POST", AppHarness.server().last("/bankUser/index").method);
		assertTrue(screen(a).containsAll(Arrays.asList("招商银行", "尾号  6688", "中国工商银行", "尾号  9527")));
		tapRow(a, R.id.lv_bankcard, 0);
		// Tapping a card row asks to unbind it. confirmDialog accepts, the unbind sends 401, and
		// the list drops to one card.
		confirmDialog();
		assertEquals("401", AppHarness.server().last("/bankUser/unbind").params.get("user_bank_id"));
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
		assertEquals(1, ((AdapterView<?>) view(a, R.id.lv_bankcard)).getAdapter().getCount());

		tap(a, R.id.ll_add_bankcard);
		assertTrue(on(a, FragmentAddBankcard.class));
		assertTrue(AppHarness.server().last("/bank/index") != null);
		assertEquals("张明", text(a, R.id.tv_bankcard_person));
		// Positions are adapter indexes. Bank type 2 is sent as bank_id 3, province 2 is 广东 with
		// id 440000, and city position 1 is 440300.
		select(a, R.id.sp_card_type, 2);
		select(a, R.id.sp_card_province, 2);
		assertEquals("广东", ((Spinner) view(a, R.id.sp_card_province)).getSelectedItem());
		assertEquals(2, ((Spinner) view(a, R.id.sp_card_city)).getAdapter().getCount());
		select(a, R.id.sp_card_city, 1);
		type(a, R.id.tv_bankcard_number, "6222021001113344");
		// With the log cleared here, a /bankUser/index found after the submit can only come from
		// the list reloading, not from the earlier visit.
		AppHarness.server().clear();
		tap(a, R.id.ll_submit_bankcard);

		ApiServer.Request bind = AppHarness.server().last("/bankUser/bind");
		// The 16 typed digits are sent grouped in fours, separated by spaces.
		assertEquals("6222 0210 0111 3344", bind.params.get("card_number"));
		assertEquals("张明", bind.params.get("cardholder_name"));
		assertEquals("3", bind.params.get("bank_id"));
		assertEquals("440000", bind.params.get("province_id"));
		assertEquals("440300", bind.params.get("city_id"));
		assertTrue(on(a, FragmentMyBankcard.class));
		assertTrue(AppHarness.server().last("/bankUser/index") != null); // the list reloads on return
	}

	// rules: the card number is required; a user without a pay password sets one first
	@Test
	public void bindCardNeedsNumberAndPayPassword() {
		MainActivity a = center();
		tap(a, R.id.ll_bank_card);
		tap(a, R.id.ll_add_bankcard);
		tap(a, R.id.ll_submit_bankcard);
		assertEquals("请填写卡号", ShadowToast.getTextOfLatestToast());
		type(a, R.id.tv_bankcard_number, "6222021001113344");
		// The flag changes on the singleton after the form is already open, so the submit must
		// read it at tap time. With 0 the submit goes to FragmentSetPayPwd and sends no bind.
		UserInfoDetail.getInstance().setPay_password_set("0"); // a user who has not set a pay password yet
		tap(a, R.id.ll_submit_bankcard);
		assertTrue(on(a, FragmentSetPayPwd.class));
		assertEquals(null, AppHarness.server().last("/bankUser/bind"));
	}

	// list the addresses, add one with a region picked from the local DB, edit one, delete one
	@Test
	public void addressesAddEditDelete() {
		MainActivity a = center();
		tap(a, R.id.ll_delivery_address);
		assertTrue(on(a, FragmentCommonAddress.class));
		assertTrue(AppHarness.server().last("/userAddress/index") != null);
		assertTrue(screen(a).containsAll(Arrays.asList("张明", "上海上海市黄浦区南京东路100号8楼")));

		tap(a, R.id.btn_add_address);
		assertTrue(on(a, FragmentCreateAddress.class));
		// A new address starts with the user's phone already filled in.
		assertEquals("13800000000", text(a, R.id.et_address_phone));
		tap(a, R.id.ll_address_choose);
		assertTrue(on(a, FragmentSelectAddress.class));
		// Province position 1 sets the city spinner to 北京市. District position 2 is sent as 110105,
		// beside 110000 and 110100.
		select(a, R.id.sp_province, 1);
		assertEquals("北京市", ((Spinner) view(a, R.id.sp_city)).getSelectedItem());
		select(a, R.id.sp_district, 2);
		tap(a, R.id.ll_select_address);
		assertTrue(on(a, FragmentCreateAddress.class));
		assertEquals("北京北京市朝阳区", text(a, R.id.tv_address_choose));
		type(a, R.id.et_address_detail, "建国路88号SOHO现代城2号楼");
		tap(a, R.id.btn_create_address);
		ApiServer.Request create = AppHarness.server().last("/userAddress/create");
		// All six create parameters are compared at once, as one list in the form's order.
		assertEquals(Arrays.asList("110000", "110100", "110105", "张明", "13800000000", "建国路88号SOHO现代城2号楼"),
				Arrays.asList(create.params.get("province_id"), create.params.get("city_id"), create.params.get("district_id"),
						create.params.get("consignee"), create.params.get("mobile"), create.params.get("address")));
		assertTrue(on(a, FragmentCommonAddress.class));

		// Row 0 opens for editing with its stored region 上海上海市黄浦区. Saving sends an update to id
		// 3001 with district 310101 kept.
		tapRow(a, R.id.lv_common_address, 0);
		assertTrue(on(a, FragmentCreateAddress.class));
		assertEquals("上海上海市黄浦区", text(a, R.id.tv_address_choose));
		type(a, R.id.et_address_detail, "南京东路200号10楼");
		tap(a, R.id.btn_create_address);
		ApiServer.Request update = AppHarness.server().last("/userAddress/update/3001");
		assertEquals("310101", update.params.get("district_id"));
		assertEquals("南京东路200号10楼", update.params.get("address"));
		assertTrue(on(a, FragmentCommonAddress.class));

		AdapterView<?> list = (AdapterView<?>) view(a, R.id.lv_common_address);
		// The long-click listener is called directly with row 1's built view and position. After
		// the confirm dialog, the delete goes to id 3002.
		list.getOnItemLongClickListener().onItemLongClick(list, row(a, R.id.lv_common_address, 1), 1, 1);
		AppHarness.settle();
		confirmDialog();
		assertEquals("POST", AppHarness.server().last("/userAddress/delete/3002").method);
		assertEquals(1, list.getAdapter().getCount());
	}

	// rules: name, phone, region and detail are each required, in that order
	@Test
	public void addressFormRequiredFields() {
		MainActivity a = center();
		tap(a, R.id.ll_delivery_address);
		tap(a, R.id.btn_add_address);
		// Each field is emptied, then refilled after its toast, so every tap fails on the next
		// required field in order.
		type(a, R.id.et_address_name, "");
		tap(a, R.id.btn_create_address);
		assertEquals("请填写姓名", ShadowToast.getTextOfLatestToast());
		type(a, R.id.et_address_name, "张明");
		type(a, R.id.et_address_phone, "");
		tap(a, R.id.btn_create_address);
		assertEquals("请填写联系方式", ShadowToast.getTextOfLatestToast());
		type(a, R.id.et_address_phone, "13800000000");
		tap(a, R.id.btn_create_address);
		assertEquals("请选择省市区", ShadowToast.getTextOfLatestToast());
		// Opening the region picker and confirming without moving any spinner counts as a chosen
		// region, which leaves only the detail missing.
		tap(a, R.id.ll_address_choose);
		tap(a, R.id.ll_select_address);
		tap(a, R.id.btn_create_address);
		assertEquals("请填写详细地址", ShadowToast.getTextOfLatestToast());
		assertEquals(null, AppHarness.server().last("/userAddress/create"));
		assertTrue(on(a, FragmentCreateAddress.class));
	}
}
