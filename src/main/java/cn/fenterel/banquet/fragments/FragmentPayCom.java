/*
 * Runs the checkout screen for one order at the store identified by sid. The order is either a
 * free-amount order (orderType "1"), where the user types the amount, or a set-menu order
 * (orderType "2"), where the amount is the unit price times a count from 1 to 100. Two animated
 * toggles pick company consumption (consumType 1) or personal consumption (consumType 2). Only
 * personal mode offers a coupon, the account balance and the gift card as deductions. Every
 * listener writes to the same shared fields and recomputes the payable amount into tv_price_cash
 * and mCurrentFee. The pay button sends the order through ProtocolOrderCreate and routes the
 * response to a payment page, and exec reloads the balances through ProtocolUserInfo.
 */
package cn.fenterel.banquet.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import cn.fenterel.banquet.R;
import cn.fenterel.banquet.annotations.SView;
import cn.fenterel.banquet.beans.OrderConsuming;
import cn.fenterel.banquet.beans.UserCoupon;
import cn.fenterel.banquet.beans.UserInfoDetail;
import cn.fenterel.banquet.protocols.BaseProtocol;
import cn.fenterel.banquet.protocols.ProtocolOrderCreate;
import cn.fenterel.banquet.protocols.ProtocolUserInfo;
import cn.fenterel.banquet.titlebar.Action;
import cn.fenterel.banquet.titlebar.ActionLeftArrow;
import cn.fenterel.banquet.titlebar.ActionText;
import cn.fenterel.banquet.utils.CommonHelper;
import cn.fenterel.banquet.utils.KeyBoardUtils;
import cn.fenterel.banquet.views.ChildTouchListView;
import cn.fenterel.banquet.views.MyLoading;

import com.umeng.analytics.MobclickAgent;

/**
 * 通用结账页面<br>
 */
public class FragmentPayCom extends BaseFragment {

	/**
	 * Shown in tv_name and passed on to FragmentPay and FragmentPayWays.
	 */
	private String name;
	/**
	 * Compared as a string everywhere; "2" switches to the set-menu layout and any other value
	 * uses the typed-amount layout.
	 */
	private String orderType = "1";
	/**
	 * For set menus this is a fixed amount per item, shown as rebate * setmenuCount. Otherwise it
	 * is a percentage of the amount after the coupon: rebate 5 on 200 gives 10.00.
	 */
	private double rebate;
	/**
	 * Sent both to the coupon chooser and to order creation.
	 */
	private String sid;
	/**
	 * Coupon applied automatically when personal mode is chosen for a free-amount order; it is set
	 * to null once the coupon row is tapped.
	 */
	private UserCoupon mUserCoupon;
	/**
	 * Starts as the account balance, but recomputations overwrite it with 0 when the balance is
	 * not used. It therefore holds the deduction currently in effect, until exec restores the full
	 * value.
	 */
	private double balance = Double.valueOf(UserInfoDetail.getInstance()
			.getAccount_balance());// 账户余额
	/**
	 * Same pattern as balance: it holds the gift-card deduction currently in effect and becomes 0
	 * while the gift card is unchecked.
	 */
	private double mGiftcardBalance = Double.valueOf(UserInfoDetail.getInstance().getGiftcard_balance());// 礼品卡余额
	private String setMenuID;
	private double setmenuPrice;
	private double couponPrice = 0;// 默认没有使用优惠券
	private String couponID;// 默认没有使用优惠券
	private int consumType = 1;// 默认公消
	private boolean useYe = false;// 是否使用账户余额
	private boolean useGiftcard = false;// 是否使用礼品卡
	private final int MAX_NUM_SET_MENUS = 100;// 套餐数量最大限制是100
	/**
	 * Kept equal to the number in tv_setmenu_count; the plus and minus handlers update both
	 * together.
	 */
	private int setmenuCount = 1;// 套餐数量
	/**
	 * Always written together with tv_price_cash and clamped so it never goes below 0.
	 */
	private double mCurrentFee = 0;// 实付款

	/**
	 * Free-amount order: orderType stays "1", setMenuID stays null and setmenuPrice stays 0.
	 */
	public FragmentPayCom(double rebate, String sid, String name, UserCoupon mUserCoupon) {
		super();
		this.name = name;
		this.sid = sid;
		this.rebate = rebate;
		this.mUserCoupon = mUserCoupon;
	}

	/**
	 * 套餐使用
	 */
	public FragmentPayCom(double rebate, String sid, String name, String orderType, String setMenuID, double setmenuPrice) {
		// No coupon is passed here, so mUserCoupon stays null and no coupon is applied
		// automatically.
		super();
		this.name = name;
		this.sid = sid;
		this.rebate = rebate;
		this.orderType = orderType;
		this.setMenuID = setMenuID;
		this.setmenuPrice = setmenuPrice;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The protocol object must exist before exec runs, because exec uses p without a null
		// check.
		setContentView(R.layout.layout_pay_gen);
		p = new ProtocolUserInfo(mContainer);
		return this.getContentView();
	}

	@SView(id = R.id.layout_two_buttons)
	private View layout_two_buttons;

	@SView(id = R.id.cb_giftcard)
	private CheckBox cb_giftcard;

	@SView(id = R.id.line_count)
	private View line_count;

	@SView(id = R.id.rb_fp_com)
	private RadioButton rb_fp_com;

	@SView(id = R.id.rb_fp_per)
	private RadioButton rb_fp_per;

	@SView(id = R.id.ll_fp)
	private View ll_fp;

	@SView(id = R.id.iv_fp)
	private View iv_fp;

	@SView(id = R.id.ll_use_coupon)
	private View ll_use_coupon;

	@SView(id = R.id.ll_price_cash)
	private View ll_price_cash;

	@SView(id = R.id.tv_price_cash)
	private TextView tv_price_cash;

	@SView(id = R.id.tv_rebate_line)
	private View tv_rebate_line;

	/**
	 * Amount entry for free-amount orders, bound to the tv_price_yinsi id; it is disabled for set
	 * menus.
	 */
	@SView(id = R.id.tv_price_yinsi)
	private EditText tv_price_input;

	@SView(id = R.id.tv_note_type)
	private TextView tv_note_type;

	@SView(id = R.id.ll_rebate_value)
	private View ll_rebate_value;

	@SView(id = R.id.tv_rebate_value)
	private TextView tv_rebate_value;

	@SView(id = R.id.tv_use_coupon)
	private TextView tv_use_coupon;

	@SView(id = R.id.rl_common_pay)
	private View rl_common_pay;

	@SView(id = R.id.rl_taocan_pay)
	private View rl_taocan_pay;

	@SView(id = R.id.lv)
	private ChildTouchListView lv;

	@SView(id = R.id.tv_label_bill)
	private TextView tv_label_bill;

	@SView(id = R.id.iv_to_choose)
	private View iv_to_choose;

	@SView(id = R.id.tv_to_choose)
	private TextView tv_to_choose;

	@SView(id = R.id.btn_add)
	private ImageView btn_add;

	@SView(id = R.id.btn_deduct)
	private ImageView btn_deduct;

	@SView(id = R.id.tv_setmenu_count)
	private TextView tv_setmenu_count;

	@SView(id = R.id.ll_setmenu_count)
	private View ll_setmenu_count;

	@SView(id = R.id.tv_price_taocan)
	private TextView tv_price_taocan;

	/**
	 * Bound to the btn_go_pay_yinsi id.
	 */
	@SView(id = R.id.btn_go_pay_yinsi)
	private View btn_go_pay;

	@SView(id = R.id.cb_ye)
	private CheckBox cb_ye;

	@SView(id = R.id.tv_name)
	TextView tv_name;

	/**
	 * button1 selects company consumption and button2 selects personal consumption. They are
	 * fields because initEvents clicks them programmatically, so initViews must assign them first.
	 */
	View button1, button2;

	@Override
	void initViews() {
		// consumType is still at its default of 1 here, so in practice this hides the coupon row.
		// The button click handlers set the row's final visibility.
		if (!orderType.equals("2") && consumType == 2) {
			ll_use_coupon.setVisibility(View.VISIBLE);
		} else {
			ll_use_coupon.setVisibility(View.GONE);
		}

		if (orderType.equals("2")) {
			tv_rebate_value.setVisibility(View.VISIBLE);
			// A set menu starts at count 1, so the rebate shown is the rebate for a single item.
			tv_rebate_value.setText(String.format("¥%.2f", rebate));
			ll_setmenu_count.setVisibility(View.VISIBLE);
			tv_price_input.setEnabled(false);
			// The label shows the unit price truncated to an integer, so 49.9 displays as 49,
			// while the calculations use setmenuPrice itself.
			tv_price_taocan.setText(String.valueOf((int) setmenuPrice));// 单价初始化
																		// 1
																		// *
																		// setMenuPrice
			tv_price_cash.setText("¥" + String.valueOf((int) setmenuPrice)); // 应付款
			mCurrentFee = setmenuPrice;
			line_count.setVisibility(View.VISIBLE);
			rl_taocan_pay.setVisibility(View.VISIBLE);
			rl_common_pay.setVisibility(View.GONE);
		} else {
			ll_setmenu_count.setVisibility(View.GONE);
			tv_price_input.setEnabled(true);
			line_count.setVisibility(View.GONE);
			rl_taocan_pay.setVisibility(View.GONE);
			rl_common_pay.setVisibility(View.VISIBLE);
		}
		// The rebate rows start hidden in both layouts; the listeners reveal them once there is a
		// positive amount.
		tv_rebate_line.setVisibility(View.GONE);
		ll_rebate_value.setVisibility(View.GONE);

		cb_ye.setText("使用账户余额¥" + String.format("%.2f", balance));
		cb_giftcard.setText("使用礼品卡¥" + String.format("%.2f", mGiftcardBalance));
		tv_name.setText(name);

		button1 = findViewById(R.id.button1);
		button2 = findViewById(R.id.button2);

		final View triangle1 = findViewById(R.id.triangle1);
		final View triangle2 = findViewById(R.id.triangle2);

		final ImageView image = (ImageView) findViewById(R.id.image);
		final ImageView image2 = (ImageView) findViewById(R.id.image2);

		final TextView tv_label_button1 = (TextView) findViewById(R.id.tv_label_button1);
		final TextView tv_label_button2 = (TextView) findViewById(R.id.tv_label_button2);

		// One rotation animation is shared by both toggles. Each click installs a new listener, so
		// only the image of the button just clicked swaps to its final drawable when the rotation
		// ends.
		final RotateAnimation rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f);
		rotate.setDuration(1000);
		rotate.setRepeatCount(0);
		rotate.setRepeatMode(Animation.RESTART);
		rotate.setInterpolator(new LinearInterpolator());
		rotate.setStartTime(0);
		rotate.setFillAfter(true);
		rotate.setFillEnabled(true);

		// scale grows the selected button from 0.9 to full size and scale2 shrinks the other
		// button. Fill-after keeps both at their end size.
		final ScaleAnimation scale = new ScaleAnimation(0.9f, 1.0f, 0.9f, 1.0f, Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f);
		scale.setDuration(200);
		scale.setRepeatCount(0);
		scale.setRepeatMode(Animation.RESTART);
		scale.setInterpolator(new LinearInterpolator());
		scale.setStartTime(0);
		scale.setFillAfter(true);
		scale.setFillEnabled(true);

		final ScaleAnimation scale2 = new ScaleAnimation(1.0f, 0.9f, 1.0f, 0.9f, Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f);
		scale2.setDuration(200);
		scale2.setRepeatCount(0);
		scale2.setRepeatMode(Animation.RESTART);
		scale2.setInterpolator(new LinearInterpolator());
		scale2.setStartTime(0);
		scale2.setFillAfter(true);
		scale2.setFillEnabled(true);

		// Company mode clears any coupon and unchecks and hides both deduction checkboxes. Once
		// initEvents has attached the checkbox listeners, unchecking also resets useYe and
		// useGiftcard and recomputes the payable amount.
		button1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				triangle1.setVisibility(View.VISIBLE);
				triangle2.setVisibility(View.INVISIBLE);
				tv_label_button1.setBackgroundResource(R.drawable.shape_circle_gray_bg);
				tv_label_button2.setBackgroundResource(R.drawable.shape_circle_black_bg);
				tv_label_button1.setTextColor(Color.parseColor("#343434"));
				tv_label_button2.setTextColor(Color.parseColor("#6C6C6C"));
				image.setImageResource(R.drawable.image_circle);
				rotate.setAnimationListener(new Animation.AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {

					}

					@Override
					public void onAnimationRepeat(Animation animation) {

					}

					@Override
					public void onAnimationEnd(Animation animation) {
						image.setImageResource(R.drawable.image_circle_all);
					}
				});
				image.startAnimation(rotate);
				image.setVisibility(View.VISIBLE);
				button1.startAnimation(scale);
				image2.setVisibility(View.INVISIBLE);
				// Detaches the rotation from the hidden image so that only the visible image keeps
				// it.
				image2.setAnimation(null);
				button2.startAnimation(scale2);

				ll_use_coupon.setVisibility(View.GONE);
				couponPrice = 0;
				couponID = null;
				tv_use_coupon.setText("使用优惠券");
				tv_to_choose.setVisibility(View.VISIBLE);
				cb_ye.setChecked(false);
				cb_ye.setVisibility(View.GONE);
				cb_giftcard.setChecked(false);
				cb_giftcard.setVisibility(View.GONE);

				consumType = 1;

				ll_rebate_value.setVisibility(View.GONE);
				tv_rebate_line.setVisibility(View.GONE);
				// In company mode a free-amount order hides the payable row, while a set-menu
				// order keeps showing it.
				if ("1".equals(orderType)) {
					ll_price_cash.setVisibility(View.GONE);
				} else {
					ll_price_cash.setVisibility(View.VISIBLE);
				}
			}
		});

		// Personal mode shows the deduction checkboxes. For free-amount orders it also shows the
		// coupon row, applies mUserCoupon if there is one, and recomputes the payable amount from
		// the typed text.
		button2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				triangle1.setVisibility(View.INVISIBLE);
				triangle2.setVisibility(View.VISIBLE);
				tv_label_button2.setTextColor(Color.parseColor("#343434"));
				tv_label_button1.setTextColor(Color.parseColor("#6C6C6C"));
				tv_label_button2.setBackgroundResource(R.drawable.shape_circle_gray_bg);
				tv_label_button1.setBackgroundResource(R.drawable.shape_circle_black_bg);
				image2.setImageResource(R.drawable.image_circle);
				rotate.setAnimationListener(new Animation.AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {

					}

					@Override
					public void onAnimationRepeat(Animation animation) {

					}

					@Override
					public void onAnimationEnd(Animation animation) {
						image2.setImageResource(R.drawable.image_circle_all);
					}
				});
				image2.startAnimation(rotate);
				image2.setVisibility(View.VISIBLE);
				button2.startAnimation(scale);
				image.setVisibility(View.INVISIBLE);
				image.setAnimation(null);
				button1.startAnimation(scale2);

				cb_ye.setVisibility(View.VISIBLE);
				cb_giftcard.setVisibility(View.VISIBLE);

				consumType = 2;

				if ("1".equals(orderType)) {
					ll_use_coupon.setVisibility(View.VISIBLE);
					if (mUserCoupon != null) {
						// The label shows the coupon amount truncated to an integer, but the exact
						// getWin_fee value is what gets deducted.
						tv_use_coupon.setText("使用优惠券¥" + (int) mUserCoupon.getWin_fee());
						tv_to_choose.setVisibility(View.INVISIBLE);
						couponPrice = mUserCoupon.getWin_fee();
						couponID = mUserCoupon.getId();
					}
					// 计算应付款金额
					Editable s = tv_price_input.getEditableText();
					// Empty text or text starting with "." counts as no amount, so Double.valueOf
					// is never given these values.
					if (TextUtils.isEmpty(s.toString()) || s.toString().startsWith(".")) {
						ll_rebate_value.setVisibility(View.GONE);
						tv_rebate_line.setVisibility(View.GONE);
						tv_rebate_value.setText(String.format("¥%.2f", 0f));
						ll_price_cash.setVisibility(View.GONE);
						return;
					}
					// The deduction order is amount, then coupon, then the account balance if
					// checked, then the gift card if checked. The balances come straight from
					// UserInfoDetail: 100 - 10 - 30 = 60.00, while 100 - 20 - 150 is clamped to 0.
					double price = Double.valueOf(s.toString());
					if (price > 0) {
						if (useYe) {
							if (useGiftcard) { // 输入金额-优惠券-余额-礼品卡
								price = price - couponPrice - UserInfoDetail.getInstance().getAccount_balance() - UserInfoDetail.getInstance().getGiftcard_balance();
							} else {
								price = price - couponPrice - UserInfoDetail.getInstance().getAccount_balance();
							}
						} else {
							if (useGiftcard) {
								price = price - couponPrice - UserInfoDetail.getInstance().getGiftcard_balance();
							} else {
								price -= couponPrice;
							}
						}
						if (price <= 0) {
							price = 0;
						}
						tv_price_cash.setText(String.format("¥%.2f", price));
						mCurrentFee = price;
						ll_price_cash.setVisibility(View.VISIBLE);
						ll_rebate_value.setVisibility(View.VISIBLE);
						tv_rebate_line.setVisibility(View.VISIBLE);
					} else {
						ll_rebate_value.setVisibility(View.GONE);
						tv_rebate_line.setVisibility(View.GONE);
						ll_price_cash.setVisibility(View.GONE);
					}
				} else {
					ll_use_coupon.setVisibility(View.GONE);
					ll_price_cash.setVisibility(View.VISIBLE);
				}
			}
		});
		// Starts in company mode visually; initEvents clicks again depending on the user type.
		button1.callOnClick();

		// The minus icon starts in its count-is-1 state; the plus and minus handlers switch
		// between the two minus drawables as the count moves past 1.
		btn_deduct.setImageResource(R.drawable.ico1_6xq_1minus1);

	}

	/**
	 * Recomputes a set menu total from the exact unit price setmenuPrice, not the truncated
	 * label. Example: count 3, unit price 50, balance used 40, gift card off gives 150
	 * - 40 = 110.00 payable, and the rebate is rebate * 3.
	 */
	private void updateTaocanPriceAndRebate() {
		String price = tv_price_taocan.getText().toString();
		// 判断不可输入的情况：1、为空，2、以小数点开头
		double newPrice = 0.0;
		// An empty label makes the unit price 0, so the payable amount becomes 0.00.
		if (!TextUtils.isEmpty(price) && !price.startsWith(".")) {
			newPrice = setmenuPrice;
		}
		if (!useYe) {
			balance = 0;
		} else {
			balance = UserInfoDetail.getInstance().getAccount_balance();
		}
		if (!useGiftcard) {
			mGiftcardBalance = 0;
		} else {
			mGiftcardBalance = UserInfoDetail.getInstance().getGiftcard_balance();
		}
		// When the deductions reach or exceed the total, the payable amount comes out as 0 in both
		// branches, since equality falls through to a subtraction of zero.
		if (balance + mGiftcardBalance > setmenuCount * newPrice) {
			tv_price_cash.setText(String.format("¥%.2f", 0f));
			mCurrentFee = 0;
		} else {
			tv_price_cash.setText(String.format("¥%.2f", setmenuCount * newPrice - (balance + mGiftcardBalance)));
			mCurrentFee = setmenuCount * newPrice - (balance + mGiftcardBalance);
		}
		// The rebate ignores the deductions and depends only on the count.
		double rebateValue = rebate * setmenuCount;
		tv_rebate_value.setText(String.format("¥%.2f", rebateValue));
	}

	@Override
	void initEvents() {
		// Tapping the coupon row opens FragmentCoupon with the current coupon id so the chooser
		// knows the existing selection. Any automatically applied coupon is consumed at this
		// point, so button2 will not reapply it.
		ll_use_coupon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mUserCoupon != null) {
					couponID = mUserCoupon.getId();
					mUserCoupon = null;
				}
				addFragment(new FragmentCoupon(0, new FragmentCoupon.CouponChooser() {

					@Override
					public void onChoose(double coupon_fee, String id) {
						// A fee of 0 or less clears the discount, but the returned id is still
						// stored as couponID.
						couponPrice = coupon_fee > 0 ? coupon_fee : 0;
						couponID = id;
						Editable s = tv_price_input.getEditableText();
						if (coupon_fee > 0) {
							tv_use_coupon.setText("使用优惠券¥" + ((int) coupon_fee));
							tv_to_choose.setVisibility(View.INVISIBLE);
						} else {
							tv_use_coupon.setText("使用优惠券");
							tv_to_choose.setVisibility(View.VISIBLE);
						}
						if (!TextUtils.isEmpty(s.toString()) && !s.toString().startsWith(".")) {
							// Recomputes with the same deduction chain as button2. The rebate is
							// based on the typed amount minus the coupon: 200 with coupon 20 and
							// rebate 5 gives (200 - 20) * 5 / 100 = 9.00.
							double price = Double.valueOf(tv_price_input.getEditableText().toString());
							// 输入的金额不变for重新计算返利
							double oriPrice = price;
							if (price > 0) {

								if (useYe) {
									if (useGiftcard) {
										price = price - couponPrice - UserInfoDetail.getInstance().getAccount_balance() - UserInfoDetail.getInstance().getGiftcard_balance();
									} else {
										price = price - couponPrice - UserInfoDetail.getInstance().getAccount_balance();
									}
								} else {
									price = price - couponPrice - (useGiftcard ? UserInfoDetail.getInstance().getGiftcard_balance() : 0);
								}
								if (price < 0) {
									price = 0;
								}
								tv_price_cash.setText(String.format("¥%.2f", price));
								mCurrentFee = price;

								if (coupon_fee > 0) {
									setRebatValue(oriPrice, couponPrice);
								} else {
									setRebatValue(oriPrice, 0);
								}
							}
						}
					}

					/**
					 * 设置返利
					 */
					private void setRebatValue(double price, double couponPrice) {

						// 计算返利
						if (price > 0 && rebate > 0) {
							// Runs only when both the amount and rebate are positive; otherwise
							// the rebate label keeps its previous text.
							price = price - couponPrice;
							if (price > 0) {
								// 返利
								double rebateValue = orderType.equals("2") ? rebate * setmenuCount : rebate * price / 100;
								tv_rebate_value.setText(String.format("¥%.2f", rebateValue));
							} else {
								tv_rebate_value.setText(String.format("¥%.2f", 0f));
							}
						}
					}
				}, couponID, sid));

			}

		});

		btn_add.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The count is parsed from the label rather than from setmenuCount. Taps at
				// MAX_NUM_SET_MENUS are ignored, and reaching 100 switches the plus icon.
				int count = Integer.valueOf(tv_setmenu_count.getText().toString());
				if (count < MAX_NUM_SET_MENUS) {
					count++;
					setmenuCount = count;
					tv_setmenu_count.setText(String.valueOf(count).toString());
					btn_deduct.setImageResource(R.drawable.ico1_6xq_1minus2);
					if (count >= MAX_NUM_SET_MENUS) {
						btn_add.setImageResource(R.drawable.ico1_6xq_2add1);
					}
					updateTaocanPriceAndRebate();
				}
			}
		});

		btn_deduct.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The count never drops below 1; reaching 1 switches the minus icon back to its
				// initial state.
				int count = Integer.valueOf(tv_setmenu_count.getText().toString());
				if (count > 1) {
					count--;
					setmenuCount = count;
					tv_setmenu_count.setText(String.valueOf(count).toString());
					btn_add.setImageResource(R.drawable.ico1_6xq_2add2);
					if (count <= 1) {
						btn_deduct.setImageResource(R.drawable.ico1_6xq_1minus1);
					}
					updateTaocanPriceAndRebate();
				}
			}
		});

		// Users of type 1 who have company structure info see both toggles and start in company
		// mode. Everyone else is forced into personal mode through button2.
		if (1 == UserInfoDetail.getInstance().getType()) {

			if (UserInfoDetail.getInstance().getCompany_structure_info() != null) {
				layout_two_buttons.setVisibility(View.VISIBLE);
				tv_note_type.setVisibility(View.VISIBLE);
				button1.callOnClick();

				// Activity-scoped preferences. The flag is committed right after the first dialog,
				// so the consumption-type tip appears only once.
				SharedPreferences sp = mContainer.getPreferences(Context.MODE_PRIVATE);
				boolean showed = sp.getBoolean("consum_tip", false);
				if (!showed) {
					CommonHelper.createOneButtonDialog(mContainer, "提示", "结账时请先选择消费类型\n确认是\"因公消费\"或\"因私消费\"", null);
					sp.edit().putBoolean("consum_tip", true).commit();
				}
			} else {
				layout_two_buttons.setVisibility(View.GONE);
				tv_note_type.setVisibility(View.GONE);
				button2.callOnClick();
			}
		} else {
			layout_two_buttons.setVisibility(View.GONE);
			tv_note_type.setVisibility(View.GONE);
			button2.callOnClick();
		}

		// 输入金额响应事件
		tv_price_input.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			// In personal mode, a free-amount order subtracts the coupon and clamps at 0 before
			// the balance and gift card are deducted. Example: 80 - 10 = 70, then 70 - 100 of
			// balance, shows ¥0.00. In company mode the coupon is skipped, but the balance fields
			// still apply.
			@Override
			public void afterTextChanged(Editable s) {

				if (!TextUtils.isEmpty(s.toString()) && !s.toString().startsWith(".")) {

					double price = Double.valueOf(s.toString());
					// 输入的金额不变for重算返利
					double oriPrice = price;
					if (price > 0) {
						if (1 != consumType) {
							if ("1".equals(orderType)) {
								price = price - couponPrice;// 实时随着优惠券变化
								if (price <= 0) {
									price = 0;
								}
							}
							ll_price_cash.setVisibility(View.VISIBLE);
							ll_rebate_value.setVisibility(View.VISIBLE);
							tv_rebate_line.setVisibility(View.VISIBLE);
						} else {
							ll_price_cash.setVisibility(View.GONE);
							ll_rebate_value.setVisibility(View.GONE);
							tv_rebate_line.setVisibility(View.GONE);
						}
					} else {
						ll_rebate_value.setVisibility(View.GONE);
						tv_rebate_line.setVisibility(View.GONE);
						ll_price_cash.setVisibility(View.GONE);
					}
					// Refreshes the shared deduction fields from the checkbox flags before they
					// are subtracted.
					if (!useYe) {
						balance = 0;
					} else {
						balance = UserInfoDetail.getInstance().getAccount_balance();
					}
					if (!useGiftcard) {
						mGiftcardBalance = 0;
					} else {
						mGiftcardBalance = UserInfoDetail.getInstance().getGiftcard_balance();
					}
					price = price - balance - mGiftcardBalance;
					if (price > 0) {
						tv_price_cash.setText(String.format("¥%.2f", price));
						mCurrentFee = price;
					} else {
						tv_price_cash.setText("¥0.00");
						mCurrentFee = 0;
					}

					// 计算返利
					if (rebate > 0) {
						if (couponPrice != 0) {
							oriPrice = oriPrice - couponPrice;
						}
						if (oriPrice > 0) {
							// 返利
							double rebateValue = orderType.equals("2") ? rebate * setmenuCount : rebate * oriPrice / 100;
							tv_rebate_value.setText(String.format("¥%.2f", rebateValue));
						} else {
							tv_rebate_value.setText(String.format("¥%.2f", 0f));
						}
					}
				} else {
					ll_rebate_value.setVisibility(View.GONE);
					tv_rebate_line.setVisibility(View.GONE);
					tv_rebate_value.setText(String.format("¥%.2f", 0f));
					ll_price_cash.setVisibility(View.GONE);
				}
			}
		});

		// 是否使用账户余额
		cb_ye.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// The flag is stored before the early return below, so later recomputations still
				// honour the checkbox even when no amount is typed yet.
				useYe = isChecked;

				double price = 0.0;
				if ("2".equals(orderType)) {
					// A set menu is priced as unit price times count: 50 × 2 = 100. With 30 of
					// balance and 20 of gift card that leaves 50.00.
					price = setmenuPrice * setmenuCount;// 套餐单价 * 数量
				} else {
					Editable s = tv_price_input.getEditableText();
					if (TextUtils.isEmpty(s.toString()) || s.toString().startsWith(".")) {
						return;
					}
					price = Double.valueOf(tv_price_input.getEditableText().toString());
				}

				if (!isChecked) {
					balance = 0;
				} else {
					balance = UserInfoDetail.getInstance().getAccount_balance();
				}
				if (!useGiftcard) {
					mGiftcardBalance = 0;
				} else {
					mGiftcardBalance = UserInfoDetail.getInstance().getGiftcard_balance();
				}
				// The coupon applies only to free-amount orders and is clamped at 0 before the
				// balances are subtracted.
				if ("1".equals(orderType)) {
					price = price - couponPrice;
					if (price <= 0) {
						price = 0;
					}
				}
				price = price - balance - mGiftcardBalance;
				if (price > 0) {
					tv_price_cash.setText(String.format("¥%.2f", price));
					mCurrentFee = price;
				} else {
					tv_price_cash.setText("¥0.00");
					mCurrentFee = 0;
				}
			}
		});

		// 是否使用礼品卡
		cb_giftcard.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				useGiftcard = isChecked;

				double price = 0.0;
				if ("2".equals(orderType)) {
					price = setmenuPrice * setmenuCount;// 套餐单价 * 数量
				} else {
					Editable s = tv_price_input.getEditableText();
					if (TextUtils.isEmpty(s.toString()) || s.toString().startsWith(".")) {
						return;
					}
					price = Double.valueOf(tv_price_input.getEditableText().toString());
				}

				// The balance deduction follows the checkbox state itself rather than useYe.
				if (!cb_ye.isChecked()) {
					balance = 0;
				} else {
					balance = UserInfoDetail.getInstance().getAccount_balance();
				}
				if ("1".equals(orderType)) {
					price = price - couponPrice;
					if (price <= 0) {
						price = 0;
					}
				}
				if (!isChecked) {
					mGiftcardBalance = 0;
				} else {
					mGiftcardBalance = UserInfoDetail.getInstance().getGiftcard_balance();
				}

				price = price - balance - mGiftcardBalance;
				if (price > 0) {
					tv_price_cash.setText(String.format("¥%.2f", price));
					mCurrentFee = price;
				} else {
					tv_price_cash.setText("¥0.00");
					mCurrentFee = 0;
				}

			}
		});

		// 付款跳转
		btn_go_pay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 友盟统计自定义事件
				if (consumType == 2) {
					// Sends an analytics event named for the consumption type.
					MobclickAgent.onEvent(mContainer, "package_si");
				} else {
					MobclickAgent.onEvent(mContainer, "package_gong");
				}

				// 隐藏数字键盘
				KeyBoardUtils.hideKeyboard();
				double price = 0;
				// Free-amount orders send the typed amount, which must pass checkPrice. Set menus
				// send unit price times count without checks.
				if ("1".equals(orderType)) {
					String value = tv_price_input.getText().toString().replace("¥", "");
					if (TextUtils.isEmpty(value) || value.startsWith(".")) {
					} else {
						price = Double.valueOf(value);
					}
					if (!checkPrice(price)) {
						return;
					}
				} else {
					price = setmenuPrice * setmenuCount;
				}

				ProtocolOrderCreate create = new ProtocolOrderCreate(mContainer);
				// The gross amount is sent, and the balance and gift-card choices travel as
				// "1"/"0" flags with the coupon id. The deductions themselves are not subtracted
				// here.
				create.fetch(sid, consumType + "", price, (useYe ? 1 : 0) + "", (useGiftcard ? 1 : 0) + "", "0", "", orderType, setMenuID, String.valueOf(setmenuCount), couponID,
						new BaseProtocol.BaseRequestCallBack<OrderConsuming>() {

							@Override
							public void onRequestStart() {
								super.onRequestStart();
							}

							@Override
							public void onRequestError(String errorCode, String errorMessage) {
								super.onRequestError(errorCode, errorMessage);
								Toast.makeText(mContainer, errorMessage, Toast.LENGTH_SHORT).show();
							}

							@Override
							public void onRequestSuccess(final OrderConsuming formData, String successMessage) {
								super.onRequestSuccess(formData, successMessage);
								formData.setOrderType(orderType);
								// Only status 4 leads to a next page; any other status leaves the
								// screen as it is.
								if (4 == formData.getStatus()) {
									// 跳到第三方支付或输入密码
									if (consumType == 2) {

										// Personal orders with nothing left to pay go to
										// FragmentPay, first through FragmentSetPayPwd when
										// getPay_password_set is "0". A remaining amount goes to
										// FragmentPayWays.
										if (formData.getPaid_fee() <= 0) {
											if ("0".equals(UserInfoDetail.getInstance().getPay_password_set())) {
												MobclickAgent.onEvent(mContainer, "pay_payword");
												Toast.makeText(mContainer, "请先设置支付密码", Toast.LENGTH_SHORT).show();
												addFragment(new FragmentSetPayPwd(new FragmentSetPayPwd.afterPayPwdSetListenner() {

													@Override
													public void afterPayPwdSet() {
														FragmentPay fPay = new FragmentPay(name, formData, false);
														addFragment(fPay);
													}
												}));
											} else {
												FragmentPay fPay = new FragmentPay(name, formData, false);
												addFragment(fPay);
											}
										} else {
											FragmentPayWays fPay = new FragmentPayWays(false, name, formData);
											addFragment(fPay);
										}
									} else {
										/**
										 * 因公消费：支付金额不超过企业可消费余额和单笔消费限额时才可付款
										 */

										double restBalance = UserInfoDetail.getInstance().getCompany_user_info().getMonth_expendable_fee();
										double timeBalance = UserInfoDetail.getInstance().getCompany_user_info().getPay_credit();

										// Company orders must fit both the monthly expendable fee
										// and the per-payment credit. The dialog reports the
										// monthly limit first when both are exceeded.
										if ((formData.getPrice() <= restBalance) && (formData.getPrice() <= timeBalance)) {
											// 跳到 输密码
											if ("0".equals(UserInfoDetail.getInstance().getPay_password_set())) {
												MobclickAgent.onEvent(mContainer, "pay_payword");
												Toast.makeText(mContainer, "请先设置支付密码", Toast.LENGTH_SHORT).show();
												addFragment(new FragmentSetPayPwd(new FragmentSetPayPwd.afterPayPwdSetListenner() {

													@Override
													public void afterPayPwdSet() {
														FragmentPay fPay = new FragmentPay(name, formData, true);
														addFragment(fPay);
													}
												}));
											} else {
												FragmentPay fPay = new FragmentPay(name, formData, true);
												addFragment(fPay);
											}
										} else {// 不能通过
											if (formData.getPrice() > restBalance) {
												CommonHelper.createOneButtonDialog(mContainer, "无法支付", "消费金额超出公司账户余额", null);
											} else if (formData.getPrice() > timeBalance) {
												CommonHelper.createOneButtonDialog(mContainer, "无法支付", "消费金额超出单笔消费限制", null);
											}

										}
									}
								}
							}

						});
			}
		});
	}

	/**
	 * 判断输入的消费金额是否合理
	 */
	private boolean checkPrice(double price) {
		// Each failing range shows its own toast. The ranges do not overlap, so at most one toast
		// appears: 0 or less means missing, 0.005 is below 0.01, and 10,000,000 or more is too
		// large.
		Boolean result = true;
		if (price <= 0) {
			Toast.makeText(mContainer, "请输入消费金额", Toast.LENGTH_SHORT).show();
			result = false;
		}
		if (price > 0 && price < 0.01) {
			Toast.makeText(mContainer, "请输入正确的消费金额", Toast.LENGTH_SHORT).show();
			result = false;
		}
		if (price >= 10000000) {
			Toast.makeText(mContainer, "消费金额过大", Toast.LENGTH_SHORT).show();
			result = false;
		}
		return result;
	}

	/**
	 * Nothing is refreshed on resume; balances are reloaded only through exec.
	 */
	@Override
	public void onFragmentResume() {

	}

	private ProtocolUserInfo p;

	@Override
	public void exec() {
		// Shows a loading dialog on start and dismisses it on success, error or cancel. Success
		// writes the fresh balances into the singleton, the fields and the checkbox labels.
		p.fetch(new BaseProtocol.RequestCallBack<UserInfoDetail>() {

			@Override
			public void onRequestLoading(long current, long total) {
			}

			@Override
			public void onRequestSuccess(UserInfoDetail info, String successMessage) {
				MyLoading.getDialog(mContainer).dismiss();
				// Replaces balance and mGiftcardBalance with the full amounts, whatever the
				// checkbox states.
				balance = Double.valueOf(info.getAccount_balance());
				mGiftcardBalance = Double.valueOf(info.getGiftcard_balance());
				UserInfoDetail.getInstance().setAccount_balance(balance);
				UserInfoDetail.getInstance().setGiftcard_balance(mGiftcardBalance);
				cb_ye.setText("使用账户余额¥" + String.format("%.2f", balance));
				cb_giftcard.setText("使用礼品卡¥" + String.format("%.2f", mGiftcardBalance));
			}

			@Override
			public void onRequestStart() {
				MyLoading.getDialog(mContainer).show();
			}

			@Override
			public void onRequestError(String errorCode, String errorMessage) {
				MyLoading.getDialog(mContainer).dismiss();
			}

			@Override
			public void onCancel() {
				MyLoading.getDialog(mContainer).dismiss();
			}
		});
	}

	@Override
	public Action[] getActions() {
		ActionText actionText = new ActionText();
		// Weight 1 lets the title text take the space to the right of the back arrow.
		actionText.setWeight(1);
		return new Action[] { new ActionLeftArrow(), actionText, };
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
