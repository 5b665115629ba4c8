/*
 * Fills the sections of an approval or order detail screen from an Approval bean. Each static
 * setDataPart method fills one section from views the caller has already looked up. Status and
 * reason strings are parsed to integers; unparseable values become -1, which leaves the affected
 * views as the layout set them. Money is shown with a ¥ sign and two decimals. setDataPartFour
 * rebuilds the approval progress list row by row.
 */
package cn.fenterel.banquet.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.fenterel.banquet.R;
import cn.fenterel.banquet.beans.Approval;
import cn.fenterel.banquet.beans.ApprovalProgress;

import java.util.List;

/**
 * 1.申请单详情页面使用 2.订单详情页面使用 3.标签页领导审批，申请单 xml 布局已经完全相同
 * 
 */
/**
 * 申请单status: 0拒绝 1待审批 2通过
 */
public class CommonForDetailUtils {

	/**
	 * Colours the header line and status text with the given red, grey or green, and shows the
	 * single icon for status 0, 1 or 2. Any other status changes nothing.
	 */
	public static void setDataPartAbove(Approval approval, View line,
			int red, int grey, int green, ImageView refuse, ImageView check,
			ImageView pass, TextView status) {
		int status_num = -1;

		// Integer.valueOf throws on a null or non-numeric status; the exception is swallowed, so
		// status_num stays -1 and the default branch runs.
		try {
			status_num = Integer.valueOf(approval.getStatus());
		} catch (Exception e) {

		}

		switch (status_num) {
		case 0:
			line.setBackgroundColor(red);

			refuse.setVisibility(View.VISIBLE);
			check.setVisibility(View.GONE);
			pass.setVisibility(View.GONE);
			status.setText("拒绝");
			status.setTextColor(red);
			break;

		case 1:
			line.setBackgroundColor(grey);

			check.setVisibility(View.VISIBLE);
			pass.setVisibility(View.GONE);
			refuse.setVisibility(View.GONE);
			status.setText("通过/拒绝");
			status.setTextColor(grey);
			break;

		case 2:
			line.setBackgroundColor(green);

			pass.setVisibility(View.VISIBLE);
			refuse.setVisibility(View.GONE);
			check.setVisibility(View.GONE);
			status.setText("通过");
			status.setTextColor(green);
			break;

		default:
			break;
		}

	}

	public static void setDataPartOne(Approval approval, TextView tv1,
			TextView tv2, TextView tv3) {
		// Double.valueOf is not guarded, so a null or non-numeric fee throws. "%.2f" pads and
		// rounds, so "12.5" shows as "¥12.50". The time must have at least 16 characters; a
		// "yyyy-MM-dd HH:mm:ss" value keeps only "yyyy-MM-dd HH:mm".
		tv1.setText("¥" + String.format("%.2f", Double.valueOf(approval.getApply_fee())));
		tv2.setText(approval.getApply_time().substring(0, 16));
		tv3.setText(approval.getApply_reason());
	}

	public static void setDataPartTwo(Approval approval, TextView tv1,
			TextView tv2, TextView tv3, TextView tv4, TextView tv5) {
		// Every link in these getter chains, the user, structure info and company user info, must
		// be non-null, or this throws.
		tv1.setText(approval.getApply_user().getName());
		tv2.setText(approval.getApply_user().getCompany_structure_info()
				.getName());
		tv3.setText(approval.getApply_user().getCompany_user_info().getJob());
		tv4.setText("¥"
				+ String.format("%.2f", Double.valueOf(approval.getApply_user()
						.getCompany_user_info().getMonth_expended_fee())));
		tv5.setText("¥"
				+ String.format("%.2f", Double.valueOf(approval.getApply_user()
						.getCompany_user_info().getMonth_expendable_fee())));
	}

	public static void setDataPartThree(Approval approval, TextView tv1,
			TextView tv2, TextView tv3, TextView tv4) {
		// The four values are shown exactly as the bean holds them, with no formatting.
		tv1.setText(approval.getTreat_person());
		tv2.setText(approval.getTreat_time());
		tv3.setText(approval.getTreat_num());
		tv4.setText(approval.getPer_capita());
	}

	/**
	 * 
	 * @param approval
	 * @param ll_progress_top
	 * @param ll_progress
	 * @param context
	 *            用于加载布局和创建分隔线
	 * @param layoutId
	 *            审批进度条目布局
	 * @param divider
	 *            分隔线颜色值
	 * @param from
	 *            为1时显示冻结金额，为0时隐藏
	 */
	public static void setDataPartFour(Approval approval, View ll_progress_top,
			LinearLayout ll_progress, Context context, int layoutId,
			int divider, int from) {
		// Clearing first lets the method be called again without duplicating rows. An empty or
		// null list hides both the header and the container.
		ll_progress.removeAllViews();

		List<ApprovalProgress> list = approval.getApproval();
		if (list == null || list.isEmpty()) {
			ll_progress_top.setVisibility(View.GONE);
			ll_progress.setVisibility(View.GONE);
			return;
		}

		int length = list.size();
		
		for (int i = 0; i < length; i++) {

			// 导入布局
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Each row is inflated fresh with no parent, so the root's layout_* attributes from
			// the XML are not applied before addView.
			LinearLayout ll_part = (LinearLayout) inflater.inflate(layoutId,
					null);

			View ll_check2hide = ll_part.findViewById(R.id.ll_check2hide);
			TextView part4_approve_text = (TextView) ll_part
					.findViewById(R.id.part4_approve_text);
			TextView part4_approve_person = (TextView) ll_part
					.findViewById(R.id.part4_approve_person);

			View part4_freeze_text = ll_part
					.findViewById(R.id.part4_freeze_text);
			TextView part4_freeze_money = (TextView) ll_part
					.findViewById(R.id.part4_freeze_money);

			TextView part4_approve_time = (TextView) ll_part
					.findViewById(R.id.part4_approve_time);
			TextView part4_approve_idea = (TextView) ll_part
					.findViewById(R.id.part4_approve_idea);

			View part4_unpass_text = ll_part
					.findViewById(R.id.part4_unpass_text);
			TextView part4_unpass_reason = (TextView) ll_part
					.findViewById(R.id.part4_unpass_reason);

			// Each row shows the approver's department name followed by ": ", the approver's name,
			// the time cut to 16 characters and the comment.
			part4_approve_text.setText(list.get(i).getApproval_user()
					.getCompany_structure_info().getName()
					+ ": ");
			part4_approve_person.setText(list.get(i).getApproval_user()
					.getName());
			part4_approve_time.setText(list.get(i).getApproval_time()
					.substring(0, 16));
			part4_approve_idea.setText(list.get(i).getComment());

			int status_num = -1;
			// status,优先判断冻结
			try {
				status_num = Integer.valueOf(list.get(i).getStatus());
			} catch (Exception e) {
			}

			// The freeze row is hidden when from is 0 or the row's status is 2. When from is 1 it
			// shows the frozen fee. Any other from value leaves the layout's visibility unchanged.
			if (from == 0 || status_num == 2) {
				part4_freeze_text.setVisibility(View.GONE);
			} else if (from == 1) {
				part4_freeze_text.setVisibility(View.VISIBLE);
				part4_freeze_money.setText("￥"
						+ String.format("%.2f", Double.valueOf(list.get(i).getFrozen_fee())));
			}

			// reason
			int reason = -1;
			try {
				reason = Integer.valueOf(list.get(i).getDelivery_reason());
			} catch (Exception e) {
			}

			// For status 1, reason 0 hides the row and reasons 1 to 3 set the text. Status 2
			// always hides the row. Other statuses, and reasons outside 0 to 3, leave it as
			// inflated.
			if (status_num == 1) {
				switch (reason) {
				case 0:
					part4_unpass_text.setVisibility(View.GONE);
					break;
				case 1:
					part4_unpass_reason.setText("金额不足");
					break;
				case 2:
					part4_unpass_reason.setText("权限不够");
					break;
				case 3:
					part4_unpass_reason.setText("金额不足，权限不够");
					break;
				default:
					break;
				}
			} else if (status_num == 2) {
				part4_unpass_text.setVisibility(View.GONE);
			}

			TextView part4_approve_status_refuse = (TextView) ll_part
					.findViewById(R.id.part4_approve_status_refuse);
			TextView part4_approve_status_check = (TextView) ll_part
					.findViewById(R.id.part4_approve_status_check);
			TextView part4_approve_status_pass = (TextView) ll_part
					.findViewById(R.id.part4_approve_status_pass);

			// Sets one status label per row from the parsed status; status 0 also hides
			// ll_check2hide. Unparseable statuses leave all labels as inflated.
			switch (status_num) {
			case 0:
				part4_approve_status_check.setVisibility(View.VISIBLE);

				ll_check2hide.setVisibility(View.GONE);
				break;

			case 1:
				part4_approve_status_check.setVisibility(View.GONE);
				part4_approve_status_refuse.setVisibility(View.GONE);
				part4_approve_status_pass.setVisibility(View.VISIBLE);
				break;

			case 2:
				part4_approve_status_pass.setVisibility(View.GONE);
				part4_approve_status_check.setVisibility(View.GONE);
				part4_approve_status_refuse.setVisibility(View.VISIBLE);
				break;

			default:
				break;
			}

			// 添加节点
			ll_progress.addView(ll_part);

			// 添加线条
			if (i != length - 1) {
				LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, 2);
				mParams.setMargins(20, 0, 0, 0);

				ImageView mDivider = new ImageView(context);
				mDivider.setLayoutParams(mParams);
				mDivider.setBackgroundColor(divider);
				ll_progress.addView(mDivider);
			}

		}
	}

	/**
	 * Shows the frozen fee from the tips object. Reason 2 hides the balance text, while every
	 * other value, including an unparseable -1, shows it. Reason 0 hides both reason views, and
	 * reasons 1 to 3 pick a string resource.
	 */
	public static void setDataPartFive(Approval approval, TextView money,
			TextView unEnough, View check_reason, TextView reason_text) {
		money.setText("¥"
				+ String.format("%.2f", Double.valueOf(approval.getTips().getFrozen_fee())));

		int reason = -1;
		// reason
		try {
			reason = Integer.valueOf(approval.getTips().getDelivery_reason());
		} catch (Exception e) {
		}

		if (reason == 2) {
			unEnough.setVisibility(View.GONE);
		} else {
			// The balance is shown with a leading ": ¥", so "3" becomes ": ¥3.00". A null balance
			// throws here.
			unEnough.setText(": ¥"
					+ String.format("%.2f", Double.valueOf(approval.getTips().getBalance_fee())));
			unEnough.setVisibility(View.VISIBLE);
		}

		switch (reason) {
		case 0:
			reason_text.setVisibility(View.GONE);
			check_reason.setVisibility(View.GONE);
			break;
		case 1:
			reason_text.setText(R.string.tv_money_not_enough);
			break;
		case 2:
			reason_text.setText(R.string.tv_power_not_enough);
			break;
		case 3:
			reason_text.setText(R.string.tv_money_power_not_enough);
			break;
		default:
			break;
		}
	}

}
