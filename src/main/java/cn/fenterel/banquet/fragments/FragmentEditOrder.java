/*
 * Shows the gift cards chosen earlier, adds up their face value, and displays the gap between that
 * total and the amount actually charged. It fetches the default delivery address and an
 * invoice-config flag to decide which rows are visible. On pay, it submits an order and opens the
 * payment screen. initViews builds the shared strSInfo and strUInfo strings and mGapValue. The
 * address id comes from the address fetch or the address picker. The pay handler in initEvents
 * reads both, so initViews must have run before the pay button is tapped.
 */
package cn.fenterel.banquet.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.fenterel.banquet.R;
import cn.fenterel.banquet.annotations.SView;
import cn.fenterel.banquet.beans.ConfigKeyValue;
import cn.fenterel.banquet.beans.DefaultAddress;
import cn.fenterel.banquet.beans.GiftCard;
import cn.fenterel.banquet.beans.ResponseCardOrderSubmit;
import cn.fenterel.banquet.log.Log;
import cn.fenterel.banquet.protocols.BaseProtocol;
import cn.fenterel.banquet.protocols.ProtocolCardOrderSubmit;
import cn.fenterel.banquet.protocols.ProtocolGetConfigInfo;
import cn.fenterel.banquet.protocols.ProtocolGetDefaultAddress;
import cn.fenterel.banquet.titlebar.Action;
import cn.fenterel.banquet.titlebar.ActionLeftArrow;
import cn.fenterel.banquet.titlebar.ActionText;

import java.util.ArrayList;
import java.util.List;

public class FragmentEditOrder extends BaseFragment {

	/**
	 * Cards handed in by the caller. This stays null when the no-argument constructor is used, and
	 * initViews treats that the same as an empty list.
	 */
	private List<GiftCard> mList;
	/**
	 * Amount actually charged. It is shown as the total and passed on to the payment screen
	 * unchanged.
	 */
	private int mRealValue;
	private String mPackageId;
	private String mPackageName;
	private static final String LOG_TAG = "FragmentEditOrder";
	private static final String TAG_INVOICE = "enable_giftcard_invoice";
	private static final String HIDE_TAG = "1";
	/**
	 * Holds only the cards whose number is above zero. This subset, not mList, is what the payment
	 * screen receives.
	 */
	private List<GiftCard> mListV = new ArrayList<GiftCard>();
	private ProtocolGetDefaultAddress mProtocolGet;
	/**
	 * Stays empty until the default-address fetch succeeds or the user picks an address. The pay
	 * button refuses to submit while it is empty.
	 */
	private String mAddressId = "";
	private String mInvoiceTitle = "";
	/**
	 * Built as "giftcard_id:number|" entries for cards not tagged "defined". getCardUrl copies it
	 * without the last pipe into strSInfo.
	 */
	private StringBuilder sInfo = new StringBuilder();
	private String strSInfo = "";
	/**
	 * Built as "fee:number|" entries for cards tagged "defined", and trimmed into strUInfo the
	 * same way.
	 */
	private StringBuilder uInfo = new StringBuilder();
	private String strUInfo = "";
	private static final String TAG_DEFINED = "defined";
	/**
	 * Total face value minus mRealValue. A positive value is shown as the reduction and is also
	 * passed to the payment screen.
	 */
	private int mGapValue;

	public FragmentEditOrder() {
	}

	public FragmentEditOrder(List<GiftCard> mChoosedList, int realValue,
			String packageId, String title) {
		mList = mChoosedList;
		mRealValue = realValue;
		mPackageId = packageId;
		mPackageName = title;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		setContentView(R.layout.fragment_edit_order);
		// The protocol is created here because checkHideAddress uses it, so the view must be
		// created before initViews runs.
		mProtocolGet = new ProtocolGetDefaultAddress(mContainer);
		return getContentView();
	}

	@Override
	public Action[] getActions() {

		ActionText t = new ActionText();
		t.setWeight(1);
		return new Action[] { new ActionLeftArrow(), t };

	}

	@Override
	public void exec() {

	}

	@Override
	public String getTitle() {

		String title = "填写订单";

		return title;
	}

	@Override
	public boolean showActionButton() {

		return false;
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
	public boolean showTitle() {

		return true;
	}

	@Override
	public boolean getSlidable() {

		return false;
	}

	@Override
	public void onFragmentResume() {

	}

	@Override
	void initViews() {
		// Clears earlier rows so a rebuild does not show each card twice.
		ll_giftcard_choosed.removeAllViews();
		// The row container is hidden when nothing is chosen, but the loop below still runs safely
		// because it checks for null itself.
		if (mList == null || mList.isEmpty()) {
			ll_giftcard_choosed.setVisibility(View.GONE);
		}
		int totalValue = 0;
		for (int i = 0; mList != null && i < mList.size(); i++) {
			// 选中的礼金卡
			if (mList.get(i).getNumber() > 0) {
				mListV.add(mList.get(i));
				// 计算预充值总价
				int number = mList.get(i).getNumber();
				// The fee is a string parsed as an int, so a non-numeric fee throws here. For
				// example, two cards of fee "100" and one of "50" give a total of 250.
				totalValue += number * Integer.parseInt(mList.get(i).getFee());
				// One row layout is inflated per chosen card and appended to the container.
				vChoosedPart = LayoutInflater.from(mContainer).inflate(
						R.layout.layout_giftcard_choosed, null);
				TextView card_type = (TextView) vChoosedPart
						.findViewById(R.id.tv_card_type);
				TextView card_value = (TextView) vChoosedPart
						.findViewById(R.id.tv_card_value);
				TextView card_number = (TextView) vChoosedPart
						.findViewById(R.id.tv_card_number);
				card_type.setText(mPackageName);
				card_value.setText("¥" + mList.get(i).getFee());
				card_number.setText("X" + mList.get(i).getNumber());
				ll_giftcard_choosed.addView(vChoosedPart);
				// 判断是否是预定义
				if (mList.get(i).getTag().equals(TAG_DEFINED)) {
					uInfo.append(mList.get(i).getFee() + ":"
							+ mList.get(i).getNumber() + "|");
				} else {
					sInfo.append(mList.get(i).getGiftcard_id() + ":"
							+ mList.get(i).getNumber() + "|");
				}
			}

		}
		// Must run after the loop, since it trims the trailing separator that the loop leaves.
		getCardUrl();
		// With a total of 250 and a real value of 230, the gap is 20, so "-¥20" is shown. A gap of
		// zero or less hides the reduction row.
		mGapValue = totalValue - mRealValue;
		tv_reduce_money.setText("-¥" + mGapValue);
		// 若没有减免则隐藏减免金额
		if (mGapValue <= 0) {
			ll_reduce_money.setVisibility(View.GONE);
		} else {
			ll_reduce_money.setVisibility(View.VISIBLE);
		}
		tv_total_value.setText("¥" + mRealValue);
		checkHideAddress();
		checkHideInvoice();
	}

	/**
	 * Each builder is trimmed only when it is non-empty, so "12:2|34:1|" becomes "12:2|34:1". An
	 * empty builder leaves its string as "".
	 */
	private void getCardUrl() {
		if (sInfo != null && !sInfo.toString().equals("")) {
			sInfo = sInfo.deleteCharAt(sInfo.length() - 1);
			strSInfo = sInfo.toString();
		}
		if (uInfo != null && !uInfo.toString().equals("")) {
			uInfo = uInfo.deleteCharAt(uInfo.length() - 1);
			strUInfo = uInfo.toString();
		}

	}

	/**
	 * 获取默认地址并且判断是否显示
	 */
	private void checkHideAddress() {
		mProtocolGet.fetch(new BaseProtocol.RequestCallBack<DefaultAddress>() {

			@Override
			public void onRequestStart() {
			}

			@Override
			public void onRequestError(String errorCode, String errorMessage) {
				// On failure, the button invites adding an address and the address block with its
				// divider is hidden, leaving mAddressId empty.
				tv_choose_address.setText("添加收货地址");
				ll_common_address.setVisibility(View.GONE);
				v_line_one.setVisibility(View.GONE);
			}

			@Override
			public void onRequestSuccess(DefaultAddress formData,
					String successMessage) {
				// A null result changes nothing, so the layout defaults remain. Otherwise, the
				// address is shown as province, city, district and street joined with no
				// separator.
				if (formData != null) {
					tv_choose_address.setText("更改");
					ll_common_address.setVisibility(View.VISIBLE);
					v_line_one.setVisibility(View.VISIBLE);
					tv_name.setText(formData.getConsignee());
					tv_phone.setText(formData.getMobile());
					tv_address_text.setText(formData.getProvince_name()
							+ formData.getCity_name()
							+ formData.getDistrict_name()
							+ formData.getAddress());
					mAddressId = formData.getAddress_id();
				}
			}

			@Override
			public void onRequestLoading(long max, long current) {
			}

			@Override
			public void onCancel() {
			}
		});
	}

	/**
	 * 获取发票配置并且判断是否显示
	 */
	private void checkHideInvoice() {
		ProtocolGetConfigInfo mProtocol = new ProtocolGetConfigInfo(mContainer);
		mProtocol.fetch(TAG_INVOICE,
				new BaseProtocol.RequestCallBack<ConfigKeyValue>() {

					@Override
					public void onRequestStart() {
					}

					@Override
					public void onRequestError(String errorCode,
							String errorMessage) {
						ll_need_invoice.setVisibility(View.GONE);
						v_line_two.setVisibility(View.GONE);
						v_line_three.setVisibility(View.GONE);
						v_line_four.setVisibility(View.GONE);
					}

					@Override
					public void onRequestSuccess(ConfigKeyValue formData,
							String successMessage) {
						// Only the value "1" shows the invoice option. Any other value hides it
						// along with all related dividers.
						if (formData.getValue().equals(HIDE_TAG)) {
							ll_need_invoice.setVisibility(View.VISIBLE);
							v_line_two.setVisibility(View.VISIBLE);
						} else {
							ll_need_invoice.setVisibility(View.GONE);
							v_line_two.setVisibility(View.GONE);
							v_line_three.setVisibility(View.GONE);
							v_line_four.setVisibility(View.GONE);
						}
					}

					@Override
					public void onRequestLoading(long max, long current) {
					}

					@Override
					public void onCancel() {
					}
				});
	}

	@Override
	void initEvents() {
		// Checking the box reveals the invoice title row and its divider, and unchecking hides
		// both again.
		checkbox_need_invoice.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					ll_edit_invoice.setVisibility(View.VISIBLE);
					v_line_four.setVisibility(View.VISIBLE);
				} else {
					ll_edit_invoice.setVisibility(View.GONE);
					v_line_four.setVisibility(View.GONE);
				}

			}
		});
		tv_choose_address.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The picker's result replaces any address set by the default-address fetch,
				// including mAddressId.
				addFragment(new FragmentCommonAddress("1",
						new FragmentCommonAddress.AddressSelector() {

							@Override
							public void onChoose(String name, String phone,
									String address, String address_id) {

								tv_choose_address.setText("更改");
								ll_common_address.setVisibility(View.VISIBLE);
								tv_name.setText(name);
								tv_phone.setText(phone);
								tv_address_text.setText(address);
								mAddressId = address_id;

							}
						}));
			}
		});
		btn_pay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// An address is required before anything is submitted. Without one, only a toast
				// is shown.
				if (mAddressId != null && !mAddressId.isEmpty()) {
					// The title is read from the text field only while the invoice checkbox is
					// checked.
					mInvoiceTitle = checkbox_need_invoice.isChecked() ? tv_invoice_text
							.getText().toString() : "";
					// At least one of the two card strings must be non-empty. If both are empty,
					// nothing is sent and the values are only logged.
					if (!strSInfo.isEmpty() || !strUInfo.isEmpty()) {

						ProtocolCardOrderSubmit pSubmit = new ProtocolCardOrderSubmit(
								mContainer);
						pSubmit.fetch(mAddressId, mInvoiceTitle, mPackageId,
								strSInfo, strUInfo,
								new BaseProtocol.RequestCallBack<ResponseCardOrderSubmit>() {

									@Override
									public void onRequestStart() {

									}

									@Override
									public void onRequestError(
											String errorCode,
											String errorMessage) {
									}

									@Override
									public void onRequestSuccess(
											ResponseCardOrderSubmit formData,
											String successMessage) {

										// The deduction stays 0 when the activity or weixin part
										// is missing, or when its value cannot be parsed as an
										// int.
										int deduction = 0;

										if (formData.getPayment().getActivity() != null
												&& formData.getPayment().getActivity().getWeixin() != null) {

											try {
												deduction = Integer
														.parseInt(formData
																.getPayment()
																.getActivity()
																.getWeixin()
																.getDeduction());
											} catch (Exception e) {

											}

										}

										// Hands the server's payment id, the chosen cards, the
										// reduction, the charged amount and the deduction to the
										// payment screen.
										FragmentEditOrder.this
												.addFragment(new FragmentPayWaysGiftCard(
														formData.getPayment()
																.getPayment_id(),
														mListV, mGapValue,
														mRealValue, deduction));

									}

									@Override
									public void onRequestLoading(long max,
											long current) {

									}

									@Override
									public void onCancel() {

									}
								});
					} else {
						 Log.d(LOG_TAG, "strSInfo: "+strSInfo+"strUInfo: "+strUInfo);
					}
				} else {
					Toast.makeText(mContainer, "请选择收货地址", Toast.LENGTH_SHORT)
							.show();
				}

			}
		});
	}

	@SView(id = R.id.checkbox_need_invoice)
	private CheckBox checkbox_need_invoice;
	@SView(id = R.id.tv_choose_address)
	private TextView tv_choose_address;
	@SView(id = R.id.tv_total_value)
	private TextView tv_total_value;
	/**
	 * The pay control is declared as a TextView and only its click listener is used.
	 */
	@SView(id = R.id.btn_pay_now)
	private TextView btn_pay;

	@SView(id = R.id.tv_name)
	private TextView tv_name;
	@SView(id = R.id.tv_phone)
	private TextView tv_phone;
	@SView(id = R.id.tv_address_text)
	private TextView tv_address_text;
	@SView(id = R.id.tv_invoice_text)
	private TextView tv_invoice_text;
	@SView(id = R.id.tv_reduce_money)
	private TextView tv_reduce_money;

	@SView(id = R.id.v_line_one)
	private View v_line_one;
	@SView(id = R.id.v_line_two)
	private View v_line_two;
	@SView(id = R.id.v_line_three)
	private View v_line_three;
	@SView(id = R.id.v_line_four)
	private View v_line_four;
	@SView(id = R.id.ll_need_invoice)
	private View ll_need_invoice;
	@SView(id = R.id.ll_common_address)
	private View ll_common_address;
	@SView(id = R.id.ll_edit_invoice)
	private View ll_edit_invoice;
	@SView(id = R.id.ll_reduce_money)
	private View ll_reduce_money;
	@SView(id = R.id.ll_giftcard_choosed)
	private LinearLayout ll_giftcard_choosed;

	/**
	 * Holds only the most recently inflated card row, since each loop pass in initViews replaces
	 * it.
	 */
	private View vChoosedPart;
}
