/*
 * Company account screen. It fills the spending figures from the cached company user info, shows
 * leader-only sections when the is_leader flag matches, keeps a badge with the number of pending
 * approvals, and opens the apply, approval, record and statistics screens. The instance registers
 * with CompanyUserInfoObserver when its view is created and unregisters in onBackward. In between,
 * onSubmitSuccess refetches the user info and updates the available and applied amounts. refresh
 * runs on exec and on every resume and only updates the approval badge.
 */
package cn.fenterel.banquet.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import cn.fenterel.banquet.R;
import cn.fenterel.banquet.annotations.SView;
import cn.fenterel.banquet.beans.CompanyUserInfo;
import cn.fenterel.banquet.beans.ResponseNotification;
import cn.fenterel.banquet.beans.UserInfoDetail;
import cn.fenterel.banquet.observers.CompanyUserInfoObserver;
import cn.fenterel.banquet.protocols.BaseProtocol;
import cn.fenterel.banquet.protocols.ProtocolApplyNotifications;
import cn.fenterel.banquet.protocols.ProtocolUserInfo;
import cn.fenterel.banquet.titlebar.Action;
import cn.fenterel.banquet.titlebar.ActionLeftArrow;
import cn.fenterel.banquet.titlebar.ActionQuery;
import cn.fenterel.banquet.titlebar.ActionText;
import cn.fenterel.banquet.titlebar.BaseAction;
import cn.fenterel.banquet.views.GrowableTextView;

public class FragmentCompanyAccount extends BaseFragment
		implements CompanyUserInfoObserver.OnCompanyUserInfoChangedListener {
	@SView(id = R.id.sum_month_authorize)
	private TextView sum_month_authorize;
	@SView(id = R.id.sum_single_limit)
	private TextView sum_single_limit;
	@SView(id = R.id.sum_month_apply)
	private TextView sum_month_apply;
	@SView(id = R.id.sum_month_consume)
	private TextView sum_month_consume;
	@SView(id = R.id.sum_company_account)
	private GrowableTextView sum_company_account;
	@SView(id = R.id.tv_shenpiguanli)
	private TextView tv_shenpiguanli;
	@SView(id = R.id.ll_not_leader)
	private View ll_not_leader;
	@SView(id = R.id.ll_statistic)
	private View ll_statistic;

	@SView(id = R.id.tv_approve_notification)
	private TextView tv_approve_notification;

	@SView(id = R.id.ll_to_approve)
	private View ll_to_approve;
	@SView(id = R.id.ll_my_apply)
	private View ll_my_apply;
	@SView(id = R.id.ll_apply_record)
	private View ll_apply_record;
	@SView(id = R.id.ll_approve_record)
	private View ll_approve_record;
	
	/**
	 * Replaced with a new instance on each refresh.
	 */
	private ProtocolApplyNotifications pApplyNotifications;

	/**
	 * The is_leader value that counts as a leader; it is public, static and not final, so other
	 * code can change what the comparison uses.
	 */
	public static String IS_LEADER = "1";
	private CompanyUserInfo companyInfo;
	/**
	 * Created with the fragment, so the button returned by getActions is the same object that
	 * initEvents gives its listener.
	 */
	ActionQuery actionQuery = new ActionQuery();

	/**
	 * Pending-approval count as text from the last successful notification fetch; it is null
	 * before that.
	 */
	private String unApprovalNum;

	private ProtocolUserInfo pUserInfo;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		setContentView(R.layout.fragment_company_account);
		// Paired with removeListener in onBackward, so onSubmitSuccess can arrive while this
		// screen is open.
		CompanyUserInfoObserver.addListener(this);
		return getContentView();
	}

	@Override
	public Action[] getActions() {
		ActionText actionText = new ActionText();
		actionText.setWeight(1);
		return new Action[] { new ActionLeftArrow(), actionText, actionQuery };
	}

	@Override
	public String getTitle() {
		return "公司账户";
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

	@Override
	public void onFragmentResume() {
		refresh();
	}

	@Override
	void initViews() {
		// Reads the cached singleton; if no company info is present, every figure and the leader
		// views keep their layout defaults.
		companyInfo = UserInfoDetail.getInstance().getCompany_user_info();
		if (companyInfo != null) {
			// The available amount is shown as the raw string; the four amounts below are
			// formatted.
			sum_company_account.setText(companyInfo.getMonth_expendable_fee());
			// Each amount string is parsed as a double and formatted to two decimals, e.g. "1500"
			// becomes "¥1500.00"; a null or non-numeric string makes Double.valueOf throw.
			sum_month_authorize.setText("¥" + String.format("%.2f", Double.valueOf(companyInfo.getMonth_credit())));
			sum_single_limit.setText("¥" + String.format("%.2f", Double.valueOf(companyInfo.getPay_credit())));
			sum_month_apply.setText("¥" + String.format("%.2f", Double.valueOf(companyInfo.getMonth_applied_fee())));
			sum_month_consume.setText("¥" + String.format("%.2f", Double.valueOf(companyInfo.getMonth_expended_fee())));
			// Only a flag equal to IS_LEADER shows the approval heading, ll_not_leader and the
			// statistics entry; any other value, including null, hides them.
			if (IS_LEADER.equals(companyInfo.getIs_leader())) {
				tv_shenpiguanli.setVisibility(View.VISIBLE);
				ll_not_leader.setVisibility(View.VISIBLE);
				ll_statistic.setVisibility(View.VISIBLE);
			} else {
				tv_shenpiguanli.setVisibility(View.GONE);
				ll_not_leader.setVisibility(View.GONE);
				ll_statistic.setVisibility(View.GONE);
			}
		}
	}

	@Override
	void initEvents() {
		actionQuery.setActionListenner(new BaseAction.OnActionListenner() {

			@Override
			public void onAction() {
				// Opens a web page with the title "说明" that explains the company fee.
				FragmentWebView fragmentWebView = new FragmentWebView("http://wx.company.example/about/companyFee", "说明");
				addFragment(fragmentWebView);

			}
		});
		// Each entry row pushes a fresh fragment instance every time it is tapped.
		ll_apply_record.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				addFragment(new FragmentApplyRecord());

			}
		});
		ll_my_apply.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				addFragment(new FragmentCreateApplication());

			}
		});
		ll_to_approve.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				addFragment(new FragmentApprovalPending());
			}
		});
		// The listener is set whatever the visibility, but the row can only be tapped by leaders
		// because initViews hides it for everyone else.
		ll_statistic.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				addFragment(new FragmentStatistics());

			}
		});
		ll_approve_record.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				addFragment(new FragmentApprovalRecord());

			}
		});
	}

	@Override
	public void exec() {
		refresh();
	}

	/**
	 * Only the pending-approval badge is refreshed here; the amounts change only through
	 * onSubmitSuccess.
	 */
	private void refresh() {
		pApplyNotifications = new ProtocolApplyNotifications(mContainer);
		// 获取待审批消息数
		pApplyNotifications.fetch(new BaseProtocol.RequestCallBack<ResponseNotification>() {

			@Override
			public void onRequestSuccess(ResponseNotification formData, String successMessage) {
				// The chained getters expect both data and personal_unread_num to be present in
				// the reply.
				unApprovalNum = formData.getData().getPersonal_unread_num().getApproval();
				// A count of "3" shows a badge reading "3"; null, "" or "0" hides the badge.
				if (!TextUtils.isEmpty(unApprovalNum) && !unApprovalNum.equals("0")) {
					tv_approve_notification.setText(unApprovalNum);
					tv_approve_notification.setVisibility(View.VISIBLE);
				} else {
					tv_approve_notification.setVisibility(View.GONE);
				}

			}

			@Override
			public void onRequestStart() {

			}

			@Override
			public void onRequestError(String errorCode, String errorMessage) {
				// On error only a toast is shown, and the badge keeps its previous state.
				Toast.makeText(mContainer, errorMessage, Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onRequestLoading(long current, long total) {
			}

			@Override
			public void onCancel() {
			}
		});

	}

	@Override
	public boolean onBackward() {
		// Unregisters before the base class handles the back step, so no further observer
		// callbacks reach this fragment.
		CompanyUserInfoObserver.removeListener(this);
		return super.onBackward();
	}

	@Override
	public void onSubmitSuccess() {
		// 重新获取用户信息并刷新账户金额
		pUserInfo = new ProtocolUserInfo(mContainer);
		// Request errors are ignored silently, and only the available and applied amounts are
		// rewritten; the other figures and the leader views keep the values set in initViews.
		pUserInfo.fetch(new BaseProtocol.RequestCallBack<UserInfoDetail>() {

			@Override
			public void onRequestStart() {
			}

			@Override
			public void onRequestError(String errorCode, String errorMessage) {
			}

			@Override
			public void onRequestSuccess(final UserInfoDetail formData, String successMessage) {
				// companyInfo is replaced with the fetched copy, so later reads in this fragment
				// use the new figures.
				companyInfo = formData.getCompany_user_info();
				sum_company_account.setText(companyInfo.getMonth_expendable_fee());
				sum_month_apply.setText("¥" + String.format("%.2f", Double.valueOf(companyInfo.getMonth_applied_fee())));

			}

			@Override
			public void onRequestLoading(long current, long total) {
			}

			@Override
			public void onCancel() {
			}
		});
	}
}
