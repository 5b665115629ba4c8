/*
 * Collects a payment password and then submits either a points exchange or a cash withdrawal,
 * chosen by mTag. The default tag, kept by the no-argument and goods constructors, means exchange;
 * the five-argument constructor sets its own tag, and any other value means withdrawal. initViews
 * lays out the screen for the mode and, for exchange, starts fetching the default address id. The
 * submit button checks that the password is non-empty, stores it in mPassWord, and calls
 * exchangeIntegral or changeCash. On success both paths update the shared UserInfoDetail
 * singleton, save it, notify observers so other screens adjust, and push a result fragment.
 */
package cn.fenterel.banquet.fragments;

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
import cn.fenterel.banquet.beans.DefaultAddress;
import cn.fenterel.banquet.beans.ResponseIntegralSubmit;
import cn.fenterel.banquet.beans.UserInfoDetail;
import cn.fenterel.banquet.observers.ChangeCashObserver;
import cn.fenterel.banquet.observers.CouponObserver;
import cn.fenterel.banquet.observers.IntegralObserver;
import cn.fenterel.banquet.protocols.BaseProtocol;
import cn.fenterel.banquet.protocols.ProtocolChangeCash;
import cn.fenterel.banquet.protocols.ProtocolGetDefaultAddress;
import cn.fenterel.banquet.protocols.ProtocolIntegralSubmit;
import cn.fenterel.banquet.titlebar.Action;
import cn.fenterel.banquet.titlebar.ActionLeftArrow;
import cn.fenterel.banquet.titlebar.ActionText;
import cn.fenterel.banquet.views.MyLoading;

/***
 * 输入密码并提交兑换
 */
public class FragmentInputPasswordSubmit extends BaseFragment {

	private static final String LOG_TAG = "FragmentInputPasswordSubmit";

	/**
	 * Mode switch compared in initViews and in the submit handler; keeping this default value
	 * selects points exchange, and any other value selects withdrawal.
	 */
	private String mTag = "FragmentInputPasswordSubmit";

	public FragmentInputPasswordSubmit() {

	}

	/**
	 * Exchange mode: point is the points cost of one item, later multiplied by goodsNum when
	 * points are deducted.
	 */
	public FragmentInputPasswordSubmit(String goodsID, int goodsNum, int point) {
		mGoodsId = goodsID;
		mGoodsNumber = goodsNum;
		mPoint = point;
	}
	
	/**
	 * Withdrawal mode: poundage is a percentage rate turned here into an amount, e.g. cashFee
	 * "200" and poundage "0.5" give 200 × 0.5 / 100 = 1.0; both strings must parse as numbers or
	 * parseDouble throws.
	 */
	public FragmentInputPasswordSubmit(String tag, String cashFee, String poundage, String maxFee, String userBankId) {
		mTag = tag;
		mCashFee = cashFee;
		mPoundage = (Double.parseDouble(cashFee) * Double.parseDouble(poundage)) / 100;
		mMaxFee = maxFee;
		mUserBankId = userBankId;
	}

	@SView(id = R.id.et_pay_pwd)
	private EditText et_pay_pwd;

	@SView(id = R.id.btn_submit)
	private View btn_submit;
	
	@SView(id = R.id.tv_poundage)
	private TextView tv_poundage;
	
	@SView(id = R.id.tv_cash_fee)
	private TextView tv_cash_fee;

	@SView(id = R.id.tv_get_fee)
	private TextView tv_get_fee;
	
	@SView(id = R.id.ll_cash_detail)
	private View ll_cash_detail;
	
	private String mCashFee;
	
	/**
	 * Upper bound on the fee, held as text and parsed wherever it is compared with mPoundage.
	 */
	private String mMaxFee;
	
	/**
	 * Fee amount computed in the constructor, not the rate.
	 */
	private double mPoundage;
	
	/**
	 * Set only by a successful getDefaultId response, and sent with whatever value it holds when
	 * the exchange is submitted.
	 */
	private String mAddressId;
	private String mGoodsId; // 商品Id
	private int mGoodsNumber;// 商品数量
	private int mPoint;// 当前商品的积分数
	private String mPassWord;// 支付密码
	
	private String mUserBankId;//提现账户id
	
	

	private ProtocolIntegralSubmit mProtocol;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		setContentView(R.layout.fragment_input_pay_psw);
		// Created once here and reused by exchangeIntegral on every submit.
		mProtocol = new ProtocolIntegralSubmit(mContainer);
		return getContentView();
	}

	@Override
	public Action[] getActions() {
		ActionText actionText = new ActionText();
		actionText.setWeight(1);
		return new Action[] { new ActionLeftArrow(), actionText };
	}

	@Override
	public String getTitle() {
		return "请输入支付密码";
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

	}

	/**
	 * Looks up the default delivery address asynchronously; an error or a null body leaves
	 * mAddressId unchanged.
	 */
	private void getDefaultId() {
		// 获取默认地址id
		ProtocolGetDefaultAddress mProtocolGet = new ProtocolGetDefaultAddress(
				mContainer);
		mProtocolGet
				.fetch(new BaseProtocol.RequestCallBack<DefaultAddress>() {
					public void onRequestStart() {

					}

					@Override
					public void onRequestError(String errorCode,
							String errorMessage) {
					}

					@Override
					public void onRequestSuccess(DefaultAddress formData,
							String successMessage) {
						if (formData != null) {
							mAddressId = formData.getAddress_id();
							
						}
					}

					@Override
					public void onRequestLoading(long current, long totalLength) {

					}

					@Override
					public void onCancel() {

					}
				});
	}

	@Override
	void initViews() {
		// Exchange mode hides the withdrawal breakdown and starts the address lookup, so that
		// mAddressId can be set before submit.
		if (mTag.equals("FragmentInputPasswordSubmit")) {//积分兑换
			ll_cash_detail.setVisibility(View.GONE);
			et_pay_pwd.setHint("请输入支付密码以兑换");
			getDefaultId();
		}else {//提现
			tv_cash_fee.setText("¥" + String.format("%.2f", Double.parseDouble(mCashFee)));
			// The fee shown is the smaller of mMaxFee and mPoundage, and the amount received is
			// cashFee minus that fee. With cashFee 200 and mPoundage 1.0, a maxFee of 0.8 shows
			// ¥0.80 and ¥199.20; a maxFee of 5 shows ¥1.00 and ¥199.00.
			if (Double.parseDouble(mMaxFee) <= mPoundage) {
				tv_poundage.setText("¥" + String.format("%.2f", Double.parseDouble(mMaxFee)));
				tv_get_fee.setText("¥" + String.format("%.2f", (Double.parseDouble(mCashFee) - Double.parseDouble(mMaxFee))));
			}else {
				tv_poundage.setText("¥" + String.format("%.2f", mPoundage));
				tv_get_fee.setText("¥" + String.format("%.2f", (Double.parseDouble(mCashFee) - mPoundage)));
			}
			ll_cash_detail.setVisibility(View.VISIBLE);
			et_pay_pwd.setHint("请输入支付密码以提现");
		}

	}

	/**
	 * Sends the address id, goods id, quantity as text and the password; the loading dialog shows
	 * on start and is dismissed on error, success and cancel.
	 */
	private void exchangeIntegral() {
		// 创建兑换代金券或者券码
		mProtocol
				.fetch(mAddressId, mGoodsId, mGoodsNumber + "", mPassWord,
						new BaseProtocol.RequestCallBack<ResponseIntegralSubmit>() {
							public void onRequestStart() {
								MyLoading.getDialog(mContainer).show();
							}

							@Override
							public void onRequestError(String errorCode,
									String errorMessage) {
								MyLoading.getDialog(mContainer).dismiss();
								Toast.makeText(mContainer,
										errorMessage,
										Toast.LENGTH_SHORT).show();
							}

							@Override
							public void onRequestSuccess(
									ResponseIntegralSubmit formData,
									String successMessage) {
								MyLoading.getDialog(mContainer)
										.dismiss();
								Toast.makeText(mContainer,
										"提交成功", Toast.LENGTH_SHORT)
										.show();
								// 通知优惠券改变
								CouponObserver.notifyChanged(mGoodsNumber);
								// 修改UserInfoDetail
								int point = UserInfoDetail.getInstance()
										.getPoint();
								// Deducts the whole order's points locally, e.g. 50 points × 2
								// items = 100; the same total then goes to IntegralObserver so
								// that listeners such as FragmentIntegral subtract it too.
								UserInfoDetail.getInstance().setPoint(
										point - mPoint * mGoodsNumber);
								// 保存到本地
								UserInfoDetail.getInstance().save();

								// 更新积分，把账户的积分改变
								IntegralObserver.notifyChanged(mPoint
										* mGoodsNumber);

								// The result screen depends on the goods. Partner goods use
								// partner_win_type ("1" shows the code list, "2" opens a web page
								// at the success link); other goods use source_type ("1" shows
								// cash OK, "2" shows the coupon screen). Any other value pushes no
								// fragment.
								if (formData.getGoods().getIs_partner_goods()
										.equals("1")) {// 合作制积分商品
									String winType = formData.getGoods()
											.getPartner_win_type();
									if (winType.equals("1")) {// 兑换券码
										addFragment(new FragmentIntegralExchangeOk(
												FragmentIntegralExchangeOk.TAG_CODE,
												formData));
									} else if (winType.equals("2")) {// 跳转到网页

										String url = formData
												.getGoods()
												.getPartner_success_link();
										addFragment(new FragmentExchangeOKWeb(
												url));

									}
								} else {// 否则
									String type = formData.getGoods()
											.getSource_type();
									if (type.equals("1")) {// 提现
										addFragment(new FragmentChangeCashOK(
												"FragmentInputPasswordSubmit"));
									} else if (type.equals("2")) {// 兑换
										addFragment(new FragmentIntegralExchangeOk(
												FragmentIntegralExchangeOk.TAG_COUPON,
												formData));

									}
								}

							}

							@Override
							public void onRequestLoading(long current,
									long totalLength) {

							}

							@Override
							public void onCancel() {
								MyLoading.getDialog(mContainer).dismiss();
							}
						});
	}
	

	@Override
	void initEvents() {
		btn_submit.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String psw = et_pay_pwd.getText().toString();
				// Only non-empty text passes; the password is stored in mPassWord, which the
				// request methods read instead of taking it as a parameter.
				if (psw != null && !TextUtils.isEmpty(psw) && !psw.equals("")) {
					mPassWord = psw;
					if (mTag.equals("FragmentInputPasswordSubmit")) {
						exchangeIntegral();
					}else {
						changeCash();
					}
					
				}else {
					Toast.makeText(mContainer, "请输入支付密码", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	@Override
	public void exec() {

	}
	
	/**
	 * 提现
	 */
	private void changeCash() {
		ProtocolChangeCash protocol = new ProtocolChangeCash(mContainer);
		// A new protocol is built for each submit; it sends the bank account id, the amount and
		// the password, and no typed response body is expected.
		protocol.fetch(mUserBankId, mCashFee, mPassWord, new BaseProtocol.RequestCallBack<Object>() {

			@Override
			public void onRequestError(String errorCode, String errorMessage) {
				Toast.makeText(mContainer, errorMessage, Toast.LENGTH_SHORT).show();
				MyLoading.getDialog(mContainer)
				.dismiss();
							}

			@Override
			public void onRequestLoading(long current, long totalLength) {

			}

			public void onRequestStart() {
				MyLoading.getDialog(mContainer).show();
			}

			@Override
			public void onRequestSuccess(Object formData, String successMessage) {
				MyLoading.getDialog(mContainer)
				.dismiss();
				Toast.makeText(mContainer,
						"提交成功", Toast.LENGTH_SHORT)
						.show();
				// Subtracts the requested amount, not the amount after the fee, from the cached
				// balance; e.g. a balance of 500 and cashFee "200" leave 300, which is saved and
				// broadcast.
				double currentCash = UserInfoDetail.getInstance().getAccount_balance() - Double.parseDouble(mCashFee);
				UserInfoDetail.getInstance().setAccount_balance(currentCash);
				UserInfoDetail.getInstance().save();
				ChangeCashObserver.notifyCashChanged(currentCash);
				addFragment(new FragmentChangeCashOK());
			}

			@Override
			public void onCancel() {
				MyLoading.getDialog(mContainer)
				.dismiss();
				
			}
		});
	}
	
	
}
