package cn.fenterel.banquet.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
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
import java.util.List;

/** Issue 20, J53–J55: the company account, expense applications, approvals. */
@RunWith(RobolectricTestRunner.class)
public class CompanyJobsTest {

	/** The screen on top of the fragment stack. */
	private static Fragment top(MainActivity a) {
		return a.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
	}

	private static List<String> screen(MainActivity a) {
		return AppHarness.texts(top(a).getView());
	}

	private static View find(MainActivity a, int id) {
		return top(a).getView().findViewById(id);
	}

	/** From the start: log in (the shared user is a leader of 销售部), user centre tab, 企业账户. */
	private static MainActivity openCompanyAccount(String mobile) {
		MainActivity a = AppHarness.startMain();
		if (mobile == null) {
			AppHarness.login(a);
		} else {
			AppHarness.login(a, mobile);
		}
		AppHarness.clickText(a, "我的");
		AppHarness.click(a, R.id.ll_company_account);
		assertTrue(top(a) instanceof FragmentCompanyAccount);
		return a;
	}

	private static void tapRow(MainActivity a, int listId, int position) {
		ListView list = (ListView) find(a, listId);
		list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position));
		AppHarness.settle();
	}

	@Test
	public void leaderSeesAccountBadgeAndStatistics() {
		MainActivity a = openCompanyAccount(null);
		assertTrue(screen(a).containsAll(Arrays.asList("¥5000.00", "¥2000.00", "¥1200.00", "¥800.00", "审批管理", "统计")));
		assertEquals("2", ((android.widget.TextView) find(a, R.id.tv_approve_notification)).getText().toString());
		assertEquals(View.VISIBLE, find(a, R.id.tv_approve_notification).getVisibility());
		assertTrue(AppHarness.server().last("/message/getUnreadNum") != null);

		AppHarness.click(find(a, R.id.ll_statistic));
		assertTrue(top(a) instanceof FragmentStatistics);
		assertTrue(screen(a).containsAll(Arrays.asList("张明", "(销售部)", "¥5000.00", "李娜", "¥1500.00", "¥1260.00")));
		ApiServer.Request r = AppHarness.server().last("/structure/userMonthStat");
		assertEquals("1", r.params.get("page"));
		assertEquals("10", r.params.get("page_num"));
	}

	@Test
	public void nonLeaderHasNoApprovalsOrStatistics() {
		MainActivity a = openCompanyAccount("13900000000");
		assertEquals(View.GONE, find(a, R.id.tv_shenpiguanli).getVisibility());
		assertEquals(View.GONE, find(a, R.id.ll_not_leader).getVisibility());
		assertEquals(View.GONE, find(a, R.id.ll_statistic).getVisibility());
		assertTrue(screen(a).containsAll(Arrays.asList("¥3000.00", "我要申请", "申请记录")));
	}

	@Test
	public void submitApplicationThenTrackIt() {
		MainActivity a = openCompanyAccount(null);
		AppHarness.click(find(a, R.id.ll_my_apply));
		assertTrue(top(a) instanceof FragmentCreateApplication);
		((EditText) find(a, R.id.et_apply_fee)).setText("1200");
		((EditText) find(a, R.id.et_apply_reason)).setText("宴请华东区经销商");
		((EditText) find(a, R.id.et_treat_person)).setText("华东区经销商代表");
		((EditText) find(a, R.id.et_treat_num)).setText("8");
		((EditText) find(a, R.id.et_per_capita)).setText("150");
		AppHarness.click(find(a, R.id.ll_choose_time));
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateDate(2015, 3, 12);
		AppHarness.click(picker.getButton(DialogInterface.BUTTON_POSITIVE));
		AppHarness.click(find(a, R.id.ll_submit_application));

		ApiServer.Request add = AppHarness.server().last("/apply/add");
		assertEquals("POST", add.method);
		assertEquals("1200.0", add.params.get("apply_fee"));
		assertEquals("宴请华东区经销商", add.params.get("apply_reason"));
		assertEquals("华东区经销商代表", add.params.get("treat_person"));
		assertEquals("8", add.params.get("treat_num"));
		assertEquals("2015-04-12", add.params.get("treat_time"));
		assertEquals("150", add.params.get("per_capita"));
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
		assertTrue(top(a) instanceof FragmentCompanyAccount);

		AppHarness.click(find(a, R.id.ll_apply_record));
		assertTrue(top(a) instanceof FragmentApplyRecord);
		assertTrue(screen(a).containsAll(Arrays.asList("¥1200.00", "审批中", "2015-04-10 11:32", "¥800.00", "已通过")));
		tapRow(a, R.id.lv_apply_record, 0);
		assertTrue(top(a) instanceof FragmentApplyDetail);
		assertTrue(AppHarness.server().last("/apply/detail/5012") != null);
		assertTrue(screen(a).toString(), screen(a).containsAll(Arrays.asList("¥1200.00", "宴请华东区经销商", "赵刚", "权限不够")));
	}

	@Test
	public void applicationFormNeedsAFeeAndShowsTheServerRefusal() {
		MainActivity a = openCompanyAccount(null);
		AppHarness.click(find(a, R.id.ll_my_apply));
		((EditText) find(a, R.id.et_apply_reason)).setText("宴请客户");
		AppHarness.click(find(a, R.id.ll_submit_application));
		assertEquals("请输入金额", ShadowToast.getTextOfLatestToast());
		assertNull(AppHarness.server().last("/apply/add"));

		((EditText) find(a, R.id.et_apply_fee)).setText("9000");
		AppHarness.click(find(a, R.id.ll_submit_application));
		assertEquals("9000.0", AppHarness.server().last("/apply/add").params.get("apply_fee"));
		assertEquals("申请金额超出本月可用额度", ShadowToast.getTextOfLatestToast());
		// the form stays open for a correction
		assertTrue(top(a) instanceof FragmentCreateApplication);
	}

	@Test
	public void approveFromPendingThenSeeTheRecord() {
		MainActivity a = openCompanyAccount(null);
		AppHarness.click(find(a, R.id.ll_to_approve));
		assertTrue(top(a) instanceof FragmentApprovalPending);
		assertTrue(screen(a).containsAll(Arrays.asList("¥30000.00", "2000元以内）", "李娜", "¥1500.00", "王强", "¥600.00")));
		tapRow(a, R.id.list_approval_pending, 1);
		assertTrue(top(a) instanceof FragmentApprovalPendingDetail);
		assertEquals("1", AppHarness.server().last("/approval/detail/5031").params.get("type"));
		assertTrue(screen(a).containsAll(Arrays.asList("¥1500.00", "招待苏州分公司客户", "李娜", "客户经理", "苏州恒远贸易")));

		((EditText) find(a, R.id.part5_your_approve_idea)).setText("同意，注意控制人均");
		AppHarness.click(find(a, R.id.part5_btn_agree));
		AppHarness.click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok));
		assertEquals("同意，注意控制人均", AppHarness.server().last("/approval/accept/5031").params.get("comment"));
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
		// ApprovalObserver drops the approved one from the pending list
		assertTrue(top(a) instanceof FragmentApprovalPending);
		assertTrue(screen(a).contains("王强"));
		assertTrue(!screen(a).contains("李娜"));

		a.onBackPressed();
		AppHarness.settle();
		AppHarness.click(find(a, R.id.ll_approve_record));
		assertTrue(screen(a).containsAll(Arrays.asList("¥900.00", "已通过", "李娜", "2015-04-08 16:45", "¥2600.00", "已拒绝")));
		tapRow(a, R.id.lv_apply_record, 0);
		assertTrue(top(a) instanceof FragmentApprovalRecordDetail);
		assertEquals("0", AppHarness.server().last("/approval/detail/5018").params.get("type"));
		assertTrue(screen(a).containsAll(Arrays.asList("通过", "¥900.00", "答谢常熟客户", "张明", "同意")));
	}

	@Test
	public void rejectSendsOnlyAfterConfirmAndEmptiesTheList() {
		MainActivity a = openCompanyAccount(null);
		AppHarness.click(find(a, R.id.ll_to_approve));
		for (String id : new String[] { "5031", "5029" }) {
			tapRow(a, R.id.list_approval_pending, 1);
			((EditText) find(a, R.id.part5_your_approve_idea)).setText("人均标准过高");
			AppHarness.click(find(a, R.id.part5_btn_refuse));
			// 取消 sends nothing and stays on the detail
			AppHarness.click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancle));
			assertNull(AppHarness.server().last("/approval/reject/" + id));
			assertTrue(top(a) instanceof FragmentApprovalPendingDetail);
			AppHarness.click(find(a, R.id.part5_btn_refuse));
			AppHarness.click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok));
			assertEquals("人均标准过高", AppHarness.server().last("/approval/reject/" + id).params.get("comment"));
		}
		assertNull(AppHarness.server().last("/approval/accept/5031"));
		assertTrue(top(a) instanceof FragmentApprovalPending);
		assertTrue(screen(a).contains("暂时没有待审批记录"));
	}
}
