/*
 * Shows the amounts for one order and takes a payment password to pay it, in either company mode
 * or personal mode as chosen by `isCompany`. `initViews` fills the breakdown rows and `initEvents`
 * wires three buttons: cancel (`ProtocolDelPay`), pay (`ProtocolPay`) and forgotten password. Both
 * requests work on the order `id`. On success each request notifies `PayObserver` and adds the id
 * to `Constants.HANDLED_BILL_ID`. A successful payment also adjusts and saves the cached
 * `UserInfoDetail` balances before opening a success page. `initViews` must run before
 * `initEvents`, because the listeners are attached to views looked up there. `exec` refreshes the
 * company month balance from the server.
 */
package cn.fenterel.banquet.fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.fenterel.banquet.R;
import cn.fenterel.banquet.annotations.SView;
import cn.fenterel.banquet.beans.OrderConsuming;
import cn.fenterel.banquet.beans.UserInfoDetail;
import cn.fenterel.banquet.observers.PayObserver;
import cn.fenterel.banquet.protocols.BaseProtocol;
import cn.fenterel.banquet.protocols.ProtocolDelPay;
import cn.fenterel.banquet.protocols.ProtocolPay;
import cn.fenterel.banquet.protocols.ProtocolUserInfo;
import cn.fenterel.banquet.titlebar.Action;
import cn.fenterel.banquet.titlebar.ActionLeftArrow;
import cn.fenterel.banquet.titlebar.ActionText;
import cn.fenterel.banquet.utils.Constants;
import cn.fenterel.banquet.views.MyLoading;

public class FragmentPay extends BaseFragment {

	private View btn_cancle;
	private TextView tv_bill;
	private TextView month_rest;
	private EditText password;
	private View btn_code;
	private View forget;
	/**
	 * Order id taken from `orderInfo` at construction. It is sent by both the cancel and the pay
	 * request.
	 */
	private String id;
	private Dialog mDialog;
	/**
	 * Paid fee of the order. It is only used to fill `tv_bill`.
	 */
	private double value;
	/**
	 * Not shown on this page. It is only handed on to the success fragment.
	 */
	private String name;

	@SView(id = R.id.tv_price_weixin)
	private TextView tv_price_weixin;

	@SView(id = R.id.price_discount)
	private TextView price_discount;

	@SView(id = R.id.price_consume)
	private TextView price_consume;

	@SView(id = R.id.tv_price_coupon)
	private TextView tv_price_coupon;

	@SView(id = R.id.tv_card_discount)
	private TextView tv_card_discount;

	@SView(id = R.id.tv_price_ori)
	private TextView tv_price_ori;

	@SView(id = R.id.ll_moth_accout)
	private View ll_moth_accout;

	@SView(id = R.id.ll_private_info)
	private View ll_private_info;

	@SView(id = R.id.ll_use_personal_balance)
	private View ll_use_personal_balance;

	@SView(id = R.id.ll_use_giftcard)
	private View ll_use_giftcard;

	@SView(id = R.id.ll_use_coupon)
	private View ll_use_coupon;

	@SView(id = R.id.ll_use_weixin)
	private View ll_use_weixin;

	private OrderConsuming orderInfo;

	/**
	 * Defaults to company mode, so the two-argument constructor yields a company payment page.
	 */
	private boolean isCompany = true;

	/**
	 * Reads id and paid fee once, so `orderInfo` must be non-null. Later changes to it are not
	 * reflected in `id` or `value`.
	 */
	public FragmentPay(String name, OrderConsuming orderInfo) {
		this.name = name;
		this.orderInfo = orderInfo;
		this.id = orderInfo.getId();
		this.value = orderInfo.getPaid_fee();
	}

	public FragmentPay(String name, OrderConsuming orderInfo, boolean isCompany) {
		this(name, orderInfo);
		this.isCompany = isCompany;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		setContentView(R.layout.fragment_pay);
		return getContentView();
	}

	@Override
	void initViews() {
		tv_bill = (TextView) findViewById(R.id.tv_bill);
		month_rest = (TextView) findViewById(R.id.month_rest);
		password = (EditText) findViewById(R.id.password);
		btn_code = findViewById(R.id.btn_code);
		forget = findViewById(R.id.forget);
		// Company mode shows the cached company monthly spendable fee and hides the personal rows.
		// The cached `getCompany_user_info()` must be non-null here.
		if (isCompany) {
			tv_price_ori.setText("公司账户余额");
			price_consume.setText("¥"
					+ String.format("%.2f", UserInfoDetail.getInstance()
							.getCompany_user_info().getMonth_expendable_fee()));
			ll_use_personal_balance.setVisibility(View.GONE);
			ll_use_giftcard.setVisibility(View.GONE);
			ll_private_info.setVisibility(View.GONE);
			ll_moth_accout.setVisibility(View.VISIBLE);

		} else {
			// Personal mode shows each deduction row only when its amount is above zero. For
			// example, a balance fee of 0.0 hides the balance row, and 35.5 shows "¥35.50".
			if (orderInfo.getBalance_fee() > 0.0) {
				price_discount.setText("¥"
						+ String.format("%.2f", orderInfo.getBalance_fee()));
			} else {
				ll_use_personal_balance.setVisibility(View.GONE);
			}
			if (orderInfo.getGiftcard_fee() > 0.0) {
				tv_card_discount
						.setText("¥"
								+ String.format("%.2f",
										orderInfo.getGiftcard_fee()));
			} else {
				ll_use_giftcard.setVisibility(View.GONE);
			}
			price_consume.setText("¥"
					+ String.format("%.2f", orderInfo.getPrice()));

			ll_private_info.setVisibility(View.VISIBLE);
			ll_moth_accout.setVisibility(View.GONE);
		}

		tv_bill.setText("¥" + String.format("%.2f", value));

		btn_cancle = findViewById(R.id.btn_cancle);

		// The coupon row depends only on the coupon deduction, so it is shown or hidden the same
		// way in both modes.
		if (orderInfo.getCoupon_deduction_fee() > 0.0) {

			ll_use_coupon.setVisibility(View.VISIBLE);
			tv_price_coupon.setText("¥"
					+ String.format("%.2f",
							orderInfo.getCoupon_deduction_fee()));
		} else {
			ll_use_coupon.setVisibility(View.GONE);
		}
	}

	@Override
	void initEvents() {

		// Cancelling is a server request. On success the page shows the server's text, notifies
		// observers, marks the bill handled and steps back. On error it only shows the message and
		// stays.
		btn_cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new ProtocolDelPay(mContainer).fetch(id,
						new BaseProtocol.RequestCallBack<String>() {

							@Override
							public void onRequestStart() {

							}

							@Override
							public void onRequestSuccess(String formData,
									String successMessage) {
								Toast.makeText(mContainer, formData,
										Toast.LENGTH_SHORT).show();
								PayObserver.notifyPayed(id);
								Constants.HANDLED_BILL_ID.add(id);
								backward();
							}

							@Override
							public void onRequestLoading(long current,
									long total) {
							}

							@Override
							public void onRequestError(String errorCode,
									String errorMessage) {
								Toast.makeText(mContainer, errorMessage,
										Toast.LENGTH_SHORT).show();
							}

							@Override
							public void onCancel() {

							}
						});
			}
		});
		btn_code.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String pwd = password.getText().toString();
				// An empty password stops here, so no pay request is sent.
				if (TextUtils.isEmpty(pwd)) {
					Toast.makeText(mContainer, "请输入支付密码",
							Toast.LENGTH_SHORT).show();
				} else {
					ProtocolPay pPay = new ProtocolPay(mContainer);
					pPay.fetch(id, pwd, new BaseProtocol.RequestCallBack<String>() {
						@Override
						public void onRequestStart() {
							// The loading dialog opened here is dismissed on error, success and
							// cancel, but not on progress.
							MyLoading.getDialog(mContainer).show();
						}

						@Override
						public void onRequestError(String errorCode,
								String errorMessage) {
							MyLoading.getDialog(mContainer).dismiss();
							Toast.makeText(mContainer, errorMessage,
									Toast.LENGTH_SHORT).show();
						}

						@Override
						public void onRequestSuccess(String formData,
								String successMessage) {
							MyLoading.getDialog(mContainer).dismiss();
							PayObserver.notifyPayed(id);
							Toast.makeText(mContainer, "支付成功",
									Toast.LENGTH_SHORT).show();
							// Cached balances are updated locally by the order price rather than
							// the paid fee. For example, expendable 500.00 and expended 80.00 with
							// price 120.00 become 380.00 and 200.00.
							if (isCompany) {
								UserInfoDetail
										.getInstance()
										.getCompany_user_info()
										.setMonth_expendable_fee(
												UserInfoDetail
														.getInstance()
														.getCompany_user_info()
														.getMonth_expendable_fee()
														- orderInfo.getPrice());
								UserInfoDetail
										.getInstance()
										.getCompany_user_info()
										.setMonth_expended_fee(
												UserInfoDetail
														.getInstance()
														.getCompany_user_info()
														.getMonth_expended_fee()
														+ orderInfo.getPrice());
								// Persists the changed singleton so the new balance survives past
								// this page.
								UserInfoDetail.getInstance().save();
							} else {
								UserInfoDetail.getInstance()
										.setAccount_balance(
												UserInfoDetail.getInstance()
														.getAccount_balance()
														- orderInfo.getPrice());
								UserInfoDetail.getInstance().save();
							}
							toSuccesPage();
							Constants.HANDLED_BILL_ID.add(id);
						}

						private void toSuccesPage() {
							// Order type "2" opens the set-menu success page. Any other value,
							// including null, opens the general one.
							if ("2".equals(orderInfo.getOrderType())) {
								addFragment(new FragmentPaySuccessSetMenu(name,
										orderInfo, isCompany));
							} else {
								addFragment(new FragmentPaySuccess(name,
										orderInfo, isCompany));
							}
						}

						@Override
						public void onRequestLoading(long current, long total) {
						}

						@Override
						public void onCancel() {
							MyLoading.getDialog(mContainer).dismiss();
						}
					});
				}
			}
		});
		forget.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the password reset page on top of this one, leaving this page in place.
				addFragment(new FragmentForgetPayPwd());
			}
		});

	}

	private void initLoadingView() {
		mDialog = new Dialog(mContainer, R.style.yunka_dialog_loading);
		View contentView = View.inflate(mContainer, R.layout.my_loading_dialog,
				null);
		mDialog.setContentView(contentView);
		mDialog.setCancelable(false);
	}

	@Override
	public void onFragmentResume() {

	}

	@Override
	public void exec() {
		// Errors and cancellation are ignored, so `month_rest` keeps its current text when the
		// request fails.
		ProtocolUserInfo p = new ProtocolUserInfo(mContainer);
		p.fetch(new BaseProtocol.RequestCallBack<UserInfoDetail>() {

			@Override
			public void onRequestStart() {
			}

			@Override
			public void onRequestSuccess(UserInfoDetail info,
					String successMessage) {
				// The type check reads the cached singleton, while the shown amount comes from the
				// freshly fetched `info`.
				if (1 == UserInfoDetail.getInstance().getType()) {
					if (info.getCompany_user_info() != null) {
						month_rest.setText("¥"
								+ String.format("%.2f", info
										.getCompany_user_info()
										.getMonth_expendable_fee()));
					}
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

	@Override
	public boolean onBackward() {
		return false;
	}

	@Override
	public Action[] getActions() {
		ActionText actionText = new ActionText();
		actionText.setWeight(1);
		return new Action[] { new ActionLeftArrow(), actionText };
	}

	@Override
	public String getTitle() {
		return "支付密码";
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
