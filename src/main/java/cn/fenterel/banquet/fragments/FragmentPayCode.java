/*
 * Shows the consumption code (`token`) the user gives to staff, together with invoice and
 * account-balance details, starting from values passed in the fragment arguments. The refresh
 * button repeats the code request with the same `consumType`, `useYe`, `invoiceType` and
 * `invoiceId`, stores the new token and redraws through `displayData`. `exec` fills the balance
 * line from a user-info request. `onFragmentResume` refreshes the bill count shown by `BillsTip`.
 */
package cn.fenterel.banquet.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import cn.fenterel.banquet.R;
import cn.fenterel.banquet.beans.BillsTip;
import cn.fenterel.banquet.beans.ConsumeCode;
import cn.fenterel.banquet.beans.UserInfoDetail;
import cn.fenterel.banquet.protocols.BaseProtocol;
import cn.fenterel.banquet.protocols.ProtocolBillNum;
import cn.fenterel.banquet.protocols.ProtocolPayCode;
import cn.fenterel.banquet.protocols.ProtocolUserInfo;
import cn.fenterel.banquet.titlebar.Action;
import cn.fenterel.banquet.titlebar.ActionLeftArrow;
import cn.fenterel.banquet.titlebar.ActionPayIntro;
import cn.fenterel.banquet.titlebar.ActionText;
import cn.fenterel.banquet.titlebar.BaseAction;
import cn.fenterel.banquet.utils.CommonHelper;
import cn.fenterel.banquet.views.MyLoading;

public class FragmentPayCode extends BaseFragment {
	private View btn_to_bills_down;
	private BillsTip tip;
	private TextView tv_ye;
	private TextView tv_fp;
	private TextView tv_tt;
	private TextView tv_code;
	private TextView tv_note;
	private TextView btn_code;
	private View layout_account_info;
	/**
	 * 1 means the account balance is used, as shown by `exec`. Any other value shows the not-used
	 * text.
	 */
	private int useYe;
	private ProtocolUserInfo p;
	/**
	 * 1 selects the company branch in `displayData` and the first note text.
	 */
	private int consumType;
	private String expire_time;
	private String token;
	private String invoiceTitle;
	private int invoiceType;
	private String invoiceId;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		setContentView(R.layout.fragment_code);

		// With no arguments all these fields keep their defaults: null strings and zero ints.
		// `displayData` then shows the no-invoice text and an empty code.
		Bundle bundle = getArguments();
		p = new ProtocolUserInfo(mContainer);
		if (bundle != null) {
			expire_time = bundle.getString("expire_time");
			expire_time = expire_time.substring(11, 16);
			token = bundle.getString("token");
			invoiceTitle = bundle.getString("invoiceTitle");
			invoiceType = bundle.getInt("invoiceType");
			useYe = bundle.getInt("useYe");
			consumType = bundle.getInt("consumType");
			invoiceId = bundle.getString("invoiceId");
		}
		return getContentView();
	}

	@Override
	void initViews() {
		tv_ye = (TextView) findViewById(R.id.tv_ye);
		tv_fp = (TextView) findViewById(R.id.tv_fp);
		tv_tt = (TextView) findViewById(R.id.tv_tt);
		tv_code = (TextView) findViewById(R.id.tv_code);
		tv_note = (TextView) findViewById(R.id.tv_note);
		btn_code = (TextView) findViewById(R.id.btn_code);
		btn_to_bills_down = findViewById(R.id.btn_to_bills_down);
		layout_account_info = findViewById(R.id.layout_account_info);
		// Wraps the whole content view and is updated with the bill count on each resume.
		tip = new BillsTip(getContentView());
	}

	@Override
	void initEvents() {
		View.OnClickListener toBillList = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				addFragment(new FragmentBillList());
			}
		};
		btn_to_bills_down.setOnClickListener(toBillList);
		btn_code.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// This local `p` is a `ProtocolPayCode` and is separate from the field `p`, which
				// fetches user info.
				ProtocolPayCode p = new ProtocolPayCode(mContainer);
				p.fetch(consumType, useYe, invoiceType, invoiceId,
						new BaseProtocol.RequestCallBack<ConsumeCode>() {
							@Override
							public void onRequestStart() {
								MyLoading.getDialog(mContainer).show();
							}

							@Override
							public void onRequestSuccess(ConsumeCode code,
									String successMessage) {
								MyLoading.getDialog(mContainer).dismiss();
								expire_time = code.getExpire_time()
										.substring(11, 16);
								token = code.getToken();
								// Redraws the invoice lines along with the new token, so the code
								// shown always matches the latest response.
								displayData();
							}

							@Override
							public void onRequestLoading(long current,
									long total) {

							}

							@Override
							public void onRequestError(String errorCode,
									String errorMessage) {
								MyLoading.getDialog(mContainer).dismiss();
								Toast.makeText(mContainer, errorMessage,
										Toast.LENGTH_SHORT).show();
							}

							@Override
							public void onCancel() {
								MyLoading.getDialog(mContainer).dismiss();
							}
						});
			}
		});

		// Draws the values from the arguments once, before any refresh is requested.
		displayData();

		if (consumType == 1) {
			tv_note.setText("请提供您的验证码给服务员\n等待餐厅确认消费金额后生成待付订单");
		} else {
			tv_note.setText("请提供您的验证码给服务员\n以便累计积分并在线下支付本次消费");
		}
	}

	@Override
	public void exec() {
		p.fetch(new BaseProtocol.RequestCallBack<UserInfoDetail>() {

			@Override
			public void onRequestStart() {
			}

			@Override
			public void onRequestSuccess(UserInfoDetail info,
					String successMessage) {
				// The balance is concatenated as fetched, without the two-decimal formatting used
				// elsewhere.
				if (useYe == 1) {
					tv_ye.setVisibility(View.VISIBLE);
					tv_ye.setText("已使用￥ " + info.getAccount_balance());
				} else {
					tv_ye.setText("不使用账户余额");
					tv_ye.setTextColor(Color.parseColor("#616161"));
				}

			}

			@Override
			public void onRequestLoading(long current, long total) {

			}

			@Override
			public void onRequestError(String errorCode, String errorMessage) {

			}

			@Override
			public void onCancel() {

			}
		});
	}

	private void displayData() {
		// Company consumption takes the invoice title from the cached company info and hides the
		// account info block. For personal consumption, `invoiceType` 2 means a company invoice
		// with the passed title, 1 a personal invoice and 0 no invoice. Any other value leaves
		// `tv_fp` unchanged.
		if (consumType == 1) {
			// 公司
			tv_fp.setText("需要发票 (公司)");
			tv_tt.setVisibility(View.VISIBLE);
			tv_tt.setText("抬头: "
					+ UserInfoDetail.getInstance().getCompany_info().getName());
			layout_account_info.setVisibility(View.GONE);
		} else {
			if (invoiceType == 2) {
				tv_fp.setText("需要发票 (公司)");
				tv_tt.setVisibility(View.VISIBLE);
				tv_tt.setText("抬头(" + invoiceTitle + ")");
			} else if (invoiceType == 1) {
				tv_fp.setText("需要发票 (个人)");
			} else if (invoiceType == 0) {
				tv_fp.setText("不需要发票");
				tv_fp.setTextColor(Color.parseColor("#616161"));
			}
		}

		tv_code.setText(token);
	}

	@Override
	public void onFragmentResume() {
		// Runs on every resume so the count tracks bills that were handled elsewhere. Failures
		// leave the tip as it was.
		ProtocolBillNum pNum = new ProtocolBillNum(mContainer);
		pNum.fetch(new BaseProtocol.RequestCallBack<Integer>() {

			@Override
			public void onRequestStart() {

			}

			@Override
			public void onRequestSuccess(Integer formData,
					String successMessage) {
				tip.updateBillsNum(formData);
			}

			@Override
			public void onRequestLoading(long current, long total) {

			}

			@Override
			public void onRequestError(String errorCode, String errorMessage) {

			}

			@Override
			public void onCancel() {

			}
		});

	}

	/**
	 * Calls `backward()` twice, so one back press moves two steps back, and returns true.
	 */
	@Override
	public boolean onBackward() {
		backward();
		backward();
		return true;
	}

	@Override
	public Action[] getActions() {
		ActionText actionText = new ActionText();
		actionText.setWeight(1);
		ActionPayIntro payintro = new ActionPayIntro();
		// The extra title-bar action opens the pay introduction through `CommonHelper`.
		payintro.setActionListenner(new BaseAction.OnActionListenner() {
			@Override
			public void onAction() {
				CommonHelper.showPayIntro(mContainer);
			}
		});
		return new Action[] { new ActionLeftArrow(), actionText, payintro };
	}

	@Override
	public String getTitle() {
		return "结账";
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
		return true;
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
