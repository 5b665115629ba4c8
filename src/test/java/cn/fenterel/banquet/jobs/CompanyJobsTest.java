/*
 * Drives the company account screens in Robolectric: the account summary, monthly statistics,
 * expense applications, and the approve and reject flows. Each test logs in through
 * openCompanyAccount, either as the default user who is a leader or as a given mobile for a
 * non-leader, then clicks through fragments and checks the texts shown and the requests recorded
 * by the local ApiServer. The leader and non-leader cases differ only in the mobile passed at
 * login, and the screen shows or hides the approval and statistics entries accordingly. The
 * approval tests depend on pending rows being removed from the list after a decision, which is why
 * the same row position can be tapped again and lead to a different application.
 */
package cn.fenterel.banquet.jobs;

import static cn.fenterel.banquet.AppHarness.confirmDialog;
import static cn.fenterel.banquet.AppHarness.screen;
import static cn.fenterel.banquet.AppHarness.shown;
import static cn.fenterel.banquet.AppHarness.tap;
import static cn.fenterel.banquet.AppHarness.text;
import static cn.fenterel.banquet.AppHarness.type;
import static cn.fenterel.banquet.AppHarness.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;

import apistub.ApiServer;
import cn.fenterel.banquet.AppHarness;
import cn.fenterel.banquet.MainActivity;
import cn.fenterel.banquet.R;
import cn.fenterel.banquet.fragments.FragmentApplyDetail;
import cn.fenterel.banquet.fragments.FragmentApplyRecord;
import cn.fenterel.banquet.fragments.FragmentApprovalPending;
import cn.fenterel.banquet.fragments.FragmentApprovalPendingDetail;
import cn.fenterel.banquet.fragments.FragmentApprovalRecordDetail;
import cn.fenterel.banquet.fragments.FragmentCompanyAccount;
import cn.fenterel.banquet.fragments.FragmentCreateApplication;
import cn.fenterel.banquet.fragments.FragmentStatistics;

import cn.fenterel.banquet.observers.ApprovalObserver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** The company account, expense applications, approvals. */
@RunWith(RobolectricTestRunner.class)
public class CompanyJobsTest {

	/** From the start: log in (the shared user is a leader of 销售部), user centre tab, 企业账户. */
	private static MainActivity openCompanyAccount(String mobile) {
		// A null mobile logs in as the default user; any other value logs in with that mobile,
		// which decides whether the leader entries appear.
		MainActivity a = AppHarness.startMain();
		if (mobile == null) {
			AppHarness.login(a);
		} else {
			AppHarness.login(a, mobile);
		}
		AppHarness.clickText(a, "我的");
		// Clicks the company account entry by id on the user centre, then asserts that the account
		// fragment is shown.
		AppHarness.click(a, R.id.ll_company_account);
		assertTrue(shown(a) instanceof FragmentCompanyAccount);
		return a;
	}

	private static void tapRow(MainActivity a, int listId, int position) {
		// The cast fails unless the id names a ListView on the shown screen.
		ListView list = (ListView) view(a, listId);
		// getChildAt indexes laid-out children, so it matches the adapter position only while the
		// list starts at its first row; the item id comes from the adapter for that same position.
		list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position));
		// Settles after the click so the screen it opens is shown before the next check.
		AppHarness.settle();
	}

	@Test
	public void leaderSeesAccountBadgeAndStatistics() {
		MainActivity a = openCompanyAccount(null);
		assertTrue(screen(a).containsAll(Arrays.asList("¥5000.00", "¥2000.00", "¥1200.00", "¥800.00", "本月可用", "审批管理", "统计")));
		// the allowance counts up to its end
		org.robolectric.shadows.ShadowLooper.idleMainLooper(10, java.util.concurrent.TimeUnit.SECONDS);
		// The counter stops at the final amount; read before the idle, it would show an
		// intermediate value.
		assertEquals("¥4200.00", text(a, R.id.sum_company_account));
		// The badge shows the count of pending approvals and must be visible, not only set.
		assertEquals("2", text(a, R.id.tv_approve_notification));
		assertEquals(View.VISIBLE, view(a, R.id.tv_approve_notification).getVisibility());
		assertTrue(AppHarness.server().last("/message/getUnreadNum") != null);

		tap(a, R.id.ll_statistic);
		assertTrue(shown(a) instanceof FragmentStatistics);
		assertTrue(screen(a).containsAll(Arrays.asList("张明", "(销售部)", "¥5000.00", "李娜", "¥1500.00", "¥1260.00")));
		// The statistics list pages from 1 with 10 rows per page.
		ApiServer.Request r = AppHarness.server().last("/structure/userMonthStat");
		assertEquals("1", r.params.get("page"));
		assertEquals("10", r.params.get("page_num"));
	}

	@Test
	public void nonLeaderHasNoApprovalsOrStatistics() {
		// This mobile logs in as a non-leader, so the approval and statistics parts are gone
		// rather than merely empty.
		MainActivity a = openCompanyAccount("13900000000");
		assertEquals(View.GONE, view(a, R.id.tv_shenpiguanli).getVisibility());
		assertEquals(View.GONE, view(a, R.id.ll_not_leader).getVisibility());
		assertEquals(View.GONE, view(a, R.id.ll_statistic).getVisibility());
		assertTrue(screen(a).containsAll(Arrays.asList("¥3000.00", "我要申请", "申请记录")));
		assertFalse(screen(a).contains("待我审批") || screen(a).contains("审批记录"));
	}

	@Test
	public void submitApplicationThenTrackIt() {
		MainActivity a = openCompanyAccount(null);
		tap(a, R.id.ll_my_apply);
		assertTrue(shown(a) instanceof FragmentCreateApplication);
		// The fee is typed as a whole number and sent back as a decimal string, 1200 becoming
		// 1200.0.
		type(a, R.id.et_apply_fee, "1200");
		type(a, R.id.et_apply_reason, "宴请华东区经销商");
		type(a, R.id.et_treat_person, "华东区经销商代表");
		type(a, R.id.et_treat_num, "8");
		type(a, R.id.et_per_capita, "150");
		tap(a, R.id.ll_choose_time);
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// The month passed to updateDate is zero-based, so month 3 reaches the request as 04 in
		// treat_time.
		picker.updateDate(2015, 3, 12);
		AppHarness.click(picker.getButton(DialogInterface.BUTTON_POSITIVE));
		// After a successful submit the app shows a toast and returns to the account screen.
		tap(a, R.id.ll_submit_application);

		ApiServer.Request add = AppHarness.server().last("/apply/add");
		assertEquals("POST", add.method);
		assertEquals("1200.0", add.params.get("apply_fee"));
		assertEquals("宴请华东区经销商", add.params.get("apply_reason"));
		assertEquals("华东区经销商代表", add.params.get("treat_person"));
		assertEquals("8", add.params.get("treat_num"));
		assertEquals("2015-04-12", add.params.get("treat_time"));
		assertEquals("150", add.params.get("per_capita"));
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
		assertTrue(shown(a) instanceof FragmentCompanyAccount);

		tap(a, R.id.ll_apply_record);
		assertTrue(shown(a) instanceof FragmentApplyRecord);
		// The newly submitted amount appears in the record list alongside older entries.
		assertTrue(screen(a).containsAll(Arrays.asList("¥1200.00", "审批中", "2015-04-10 11:32", "¥800.00", "已通过")));
		// Row 0 opens the detail that is loaded by its application id.
		tapRow(a, R.id.lv_apply_record, 0);
		assertTrue(shown(a) instanceof FragmentApplyDetail);
		assertTrue(AppHarness.server().last("/apply/detail/5012") != null);
		assertTrue(screen(a).toString(), screen(a).containsAll(Arrays.asList("¥1200.00", "宴请华东区经销商", "赵刚", "权限不够")));
	}

	@Test
	public void applicationFormNeedsAFeeAndShowsTheServerRefusal() {
		MainActivity a = openCompanyAccount(null);
		tap(a, R.id.ll_my_apply);
		// A reason without a fee is refused locally, and no request is sent.
		type(a, R.id.et_apply_reason, "宴请客户");
		tap(a, R.id.ll_submit_application);
		assertEquals("请输入金额", ShadowToast.getTextOfLatestToast());
		assertNull(AppHarness.server().last("/apply/add"));
		// a lone decimal point is no amount either
		type(a, R.id.et_apply_fee, ".");
		tap(a, R.id.ll_submit_application);
		assertEquals("请输入金额", ShadowToast.getTextOfLatestToast());
		assertNull(AppHarness.server().last("/apply/add"));

		// A fee the client accepts is sent, and the server's refusal message is shown as a toast.
		type(a, R.id.et_apply_fee, "9000");
		tap(a, R.id.ll_submit_application);
		assertEquals("9000.0", AppHarness.server().last("/apply/add").params.get("apply_fee"));
		assertEquals("申请金额超出本月可用额度", ShadowToast.getTextOfLatestToast());
		// the form stays open for a correction
		assertTrue(shown(a) instanceof FragmentCreateApplication);
	}

	@Test
	public void approveFromPendingThenSeeTheRecord() {
		MainActivity a = openCompanyAccount(null);
		// Opens the pending list as the leader.
		tap(a, R.id.ll_to_approve);
		assertTrue(shown(a) instanceof FragmentApprovalPending);
		assertTrue(screen(a).containsAll(Arrays.asList("本月额度", "¥30000.00", "单笔审批（", "2000元以内）", "李娜", "¥1500.00", "王强", "¥600.00")));
		// Row 1 opens a pending application; the detail request carries type 1, while the record
		// detail below sends type 0.
		tapRow(a, R.id.list_approval_pending, 1);
		assertTrue(shown(a) instanceof FragmentApprovalPendingDetail);
		assertEquals("1", AppHarness.server().last("/approval/detail/5031").params.get("type"));
		assertTrue(screen(a).containsAll(Arrays.asList("¥1500.00", "招待苏州分公司客户", "李娜", "客户经理", "苏州恒远贸易")));

		type(a, R.id.part5_your_approve_idea, "同意，注意控制人均");
		// The agree button asks for confirmation; the comment is sent only after confirmDialog.
		tap(a, R.id.part5_btn_agree);
		confirmDialog();
		assertEquals("同意，注意控制人均", AppHarness.server().last("/approval/accept/5031").params.get("comment"));
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
		// ApprovalObserver drops the approved one from the pending list
		assertTrue(shown(a) instanceof FragmentApprovalPending);
		assertTrue(screen(a).contains("王强"));
		assertTrue(!screen(a).contains("李娜"));

		// Going back from the pending list returns to the account screen, where the approval
		// record entry is reached.
		a.onBackPressed();
		AppHarness.settle();
		tap(a, R.id.ll_approve_record);
		assertTrue(screen(a).containsAll(Arrays.asList("¥900.00", "已通过", "李娜", "2015-04-08 16:45", "¥2600.00", "已拒绝")));
		// The record list reuses the lv_apply_record id, so the same tapRow helper opens its first
		// entry.
		tapRow(a, R.id.lv_apply_record, 0);
		assertTrue(shown(a) instanceof FragmentApprovalRecordDetail);
		assertEquals("0", AppHarness.server().last("/approval/detail/5018").params.get("type"));
		assertTrue(screen(a).containsAll(Arrays.asList("通过", "¥900.00", "答谢常熟客户", "张明", "同意")));
	}

	@Test
	public void rejectSendsOnlyAfterConfirmAndEmptiesTheList() {
		MainActivity a = openCompanyAccount(null);
		tap(a, R.id.ll_to_approve);
		// Row 1 is tapped for both ids because each rejection drops the rejected application from
		// the list, so the next one moves up into that row.
		for (String id : new String[] { "5031", "5029" }) {
			tapRow(a, R.id.list_approval_pending, 1);
			type(a, R.id.part5_your_approve_idea, "人均标准过高");
			tap(a, R.id.part5_btn_refuse);
			// 取消 sends nothing and stays on the detail
			AppHarness.click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancle));
			assertNull(AppHarness.server().last("/approval/reject/" + id));
			assertTrue(shown(a) instanceof FragmentApprovalPendingDetail);
			tap(a, R.id.part5_btn_refuse);
			// Only the confirmed second press sends the reject with the typed comment.
			confirmDialog();
			assertEquals("人均标准过高", AppHarness.server().last("/approval/reject/" + id).params.get("comment"));
		}
		// Rejecting never sends an accept for the same application.
		assertNull(AppHarness.server().last("/approval/accept/5031"));
		assertTrue(shown(a) instanceof FragmentApprovalPending);
		// Once both pending applications are rejected, the list shows its empty-state text.
		assertTrue(screen(a).contains("暂时没有待审批记录"));
	}
}
