/*
 * Form for adding or editing an address, chosen by mTag: "0" edits an existing DefaultAddress and
 * submits through ProtocolUpdateAddress, while "1" (the default) creates one through
 * ProtocolCreateAddress. Province, city and district come from FragmentSelectAddress, whose
 * callback stores their names and IDs and shows them as one string. On submit, isCheckEmpty copies
 * the field text into the member fields and validates it, and the request sends those members. On
 * success the loading dialog closes, a toast shows and the fragment goes back, after first calling
 * CreateAddress in create mode when one was given.
 */
package cn.fenterel.banquet.fragments;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.fenterel.banquet.R;
import cn.fenterel.banquet.annotations.SView;
import cn.fenterel.banquet.beans.DefaultAddress;
import cn.fenterel.banquet.beans.UserInfoDetail;
import cn.fenterel.banquet.log.Log;
import cn.fenterel.banquet.protocols.BaseProtocol;
import cn.fenterel.banquet.protocols.ProtocolCreateAddress;
import cn.fenterel.banquet.protocols.ProtocolUpdateAddress;
import cn.fenterel.banquet.titlebar.Action;
import cn.fenterel.banquet.titlebar.ActionLeftArrow;
import cn.fenterel.banquet.titlebar.ActionText;
import cn.fenterel.banquet.views.MyLoading;

public class FragmentCreateAddress extends BaseFragment {

	/**
	 * These four text values are only filled by isCheckEmpty just before a request and are read by
	 * the request callbacks' fetch calls.
	 */
	private String mConsignee;
	private String mPhoneNumber;
	private String mDetail;
	private String mAddress;
	private String mProvince;
	private String mCity;
	private String mDistrict;
	/**
	 * Region IDs come from the existing address in edit mode or from the selection callback; the
	 * request sends whatever they hold.
	 */
	private String mProvinceId;
	private String mCityId;
	private String mDistrictId;
	private static final String LOG_TAG = "FragmentCreateAddress";
	private DefaultAddress mAddressData;

	@SView(id = R.id.ll_address_choose)
	private View vChooseAddress;

	@SView(id = R.id.tv_address_choose)
	private TextView tvAddressText;

	@SView(id = R.id.btn_create_address)
	private TextView tvBtnCreateAddress;

	@SView(id = R.id.et_address_name)
	private EditText etAddressName;

	@SView(id = R.id.et_address_phone)
	private EditText etAddressPhone;

	@SView(id = R.id.et_address_detail)
	private EditText etAddressDetail;

	// 编辑地址和新增地址的判断条件
	private String mTag = "1";
	/**
	 * The submit button only acts when mTag is "1" or "0"; any other tag shows the add title but
	 * the button does nothing.
	 */
	private static final String tag_company = "1";
	private CreateAddress iCreate;

	/**
	 * Receives the server's returned consignee, mobile and address after a create; only the
	 * one-argument constructor sets it.
	 */
	interface CreateAddress {
		void onCreate(String consignee, String mobile, String address);
	}

	/**
	 * With tag "0", data must not be null, because initViews and updateAddressClick read it.
	 */
	public FragmentCreateAddress(DefaultAddress data, String tag) {
		mAddressData = data;
		mTag = tag;
	}

	public FragmentCreateAddress(CreateAddress create) {
		iCreate = create;
	}

	public FragmentCreateAddress() {

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		setContentView(R.layout.fragment_create_address);
		// Set on the activity window, so the whole activity resizes when the keyboard opens, not
		// just this form.
		getActivity().getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		return getContentView();
	}

	@Override
	public Action[] getActions() {
		ActionText text = new ActionText();
		text.setWeight(1);
		return new Action[] { new ActionLeftArrow(), text };
	}

	@Override
	public String getTitle() {
		// Any tag other than "0" gets the add title.
		if (mTag.equals("0")) {
			return "编辑地址";
		}
		return "添加地址";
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
		showKeyboard();
	}

	private void showKeyboard() {
		InputMethodManager imm = (InputMethodManager) mContainer
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		View currentform = mContainer.getCurrentFocus();
		// toggleSoftInput toggles, so it acts only when some view has focus and would hide a
		// keyboard that is already showing.
		if (currentform != null) {
			imm.toggleSoftInput(
					0,
					InputMethodManager.SHOW_FORCED);
		}
	}

	@Override
	void initViews() {
		Log.v(LOG_TAG, mTag);
		// Edit mode fills every field and copies the three region IDs, so submitting without
		// choosing a new region resends the old ones; the region names are not stored, since the
		// requests only need IDs.
		if (mTag.equals("0")) {
			etAddressName.setText(mAddressData.getConsignee());
			etAddressPhone.setText(mAddressData.getMobile());
			tvAddressText.setText(mAddressData.getProvince_name()
					+ mAddressData.getCity_name()
					+ mAddressData.getDistrict_name());
			etAddressDetail.setText(mAddressData.getAddress());
			mProvinceId = mAddressData.getProvince_id();
			mCityId = mAddressData.getCity_id();
			mDistrictId = mAddressData.getDistrict_id();
		} else {
			// The name is prefilled only for users of type 1, while the phone is always prefilled
			// from the user info singleton.
			if (1 == UserInfoDetail.getInstance().getType()) {
				etAddressName.setText(UserInfoDetail.getInstance().getName());
			}
			etAddressPhone.setText(UserInfoDetail.getInstance().getMobile());
		}
	}

	@Override
	void initEvents() {
		vChooseAddress.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				addFragment(new FragmentSelectAddress(
						new FragmentSelectAddress.AddressChooser() {
							@Override
							public void onChoose(String province, String pid,
									String city, String cid, String district,
									String did) {
								mProvince = province;
								mProvinceId = pid;
								mCity = city;
								mCityId = cid;
								mDistrict = district;
								mDistrictId = did;
								// Names are joined with no separator, so "A", "B" and "C" display
								// as "ABC"; isCheckEmpty later reads this text back to check that
								// a region was chosen.
								mAddress = mProvince + mCity + mDistrict;
								tvAddressText.setText(mAddress);
							}
						}));
			}
		});

		tvBtnCreateAddress.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mTag.equals(tag_company)) {
					createAddressClick();
				} else if (mTag.equals("0")) {
					updateAddressClick();
				}
			}
		});
	}

	private void createAddressClick() {
		if (!isCheckEmpty()) {
			ProtocolCreateAddress pCreateAddress = new ProtocolCreateAddress(
					mContainer);
			// Sends mDetail, the typed street detail, not mAddress, the joined region text.
			pCreateAddress.fetch(mProvinceId, mCityId, mDistrictId,
					mPhoneNumber, mConsignee, mDetail,
					new BaseProtocol.RequestCallBack<DefaultAddress>() {
						@Override
						public void onRequestLoading(long count, long current) {
						}

						@Override
						public void onRequestError(String errorcode, String msg) {
							MyLoading.getDialog(mContainer).dismiss();
							Toast.makeText(mContainer, msg, Toast.LENGTH_SHORT)
									.show();
						}

						@Override
						public void onRequestSuccess(DefaultAddress formData,
								String msg) {
							MyLoading.getDialog(mContainer).dismiss();
							Toast.makeText(mContainer, "提交成功",
									Toast.LENGTH_SHORT).show();
							// Null unless the fragment was built with the CreateAddress
							// constructor.
							if (FragmentCreateAddress.this.iCreate != null) {
								FragmentCreateAddress.this.iCreate
										.onCreate(formData.getConsignee(),
												formData.getMobile(),
												formData.getAddress());
							}
							backward();
						}

						@Override
						public void onRequestStart() {
							MyLoading.getDialog(mContainer).show();
						}

						@Override
						public void onCancel() {
						}
					});
		}
	}

	private void updateAddressClick() {
		if (!isCheckEmpty()) {
			ProtocolUpdateAddress pUpdateAddress = new ProtocolUpdateAddress(
					mContainer);
			// The existing record's address_id tells the server which address to change.
			pUpdateAddress.fetch(mAddressData.getAddress_id(), mProvinceId,
					mCityId, mDistrictId, mPhoneNumber, mConsignee, mDetail,
					new BaseProtocol.RequestCallBack<DefaultAddress>() {
						@Override
						public void onRequestLoading(long count, long current) {
						}

						@Override
						public void onRequestError(String errorcode, String msg) {
							MyLoading.getDialog(mContainer).dismiss();
							Toast.makeText(mContainer, msg, Toast.LENGTH_SHORT)
									.show();
						}

						@Override
						public void onRequestSuccess(DefaultAddress formData,
								String msg) {
							MyLoading.getDialog(mContainer).dismiss();
							Toast.makeText(mContainer, "提交成功",
									Toast.LENGTH_SHORT).show();
							// Unlike create, an update calls no callback before going back.
							backward();
						}

						@Override
						public void onRequestStart() {
							MyLoading.getDialog(mContainer).show();
						}

						@Override
						public void onCancel() {
						}
					});
		}
	}

	/**
	 * Returns true when something is missing, the opposite of what the name suggests to some
	 * readers, and toasts only the first gap in the order name, phone, region, detail. The members
	 * are overwritten from the fields even when the check fails.
	 */
	private boolean isCheckEmpty() {
		boolean result = true;
		mConsignee = etAddressName.getText().toString();
		mPhoneNumber = etAddressPhone.getText().toString();
		mDetail = etAddressDetail.getText().toString();
		mAddress = tvAddressText.getText().toString();
		if (TextUtils.isEmpty(mConsignee)) {
			Toast.makeText(mContainer, "请填写姓名", Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(mPhoneNumber)) {
			Toast.makeText(mContainer, "请填写联系方式", Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(mAddress)) {
			Toast.makeText(mContainer, "请选择省市区", Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(mDetail)) {
			Toast.makeText(mContainer, "请填写详细地址", Toast.LENGTH_SHORT).show();
		} else {
			result = false;
		}
		return result;
	}

	/*
	 * 输入内容不为空且长度足够时返回 true，否则提示
	 */
	protected boolean checkEditString(String target, int length, String message) {
		// With length 11, "123" fails and toasts the message, while an 11-character string passes.
		if (TextUtils.isEmpty(target) || target.length() < length) {
			Toast.makeText(mContainer, message, Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}

	/**
	 * Nothing is loaded on start; requests are only sent from the submit button.
	 */
	@Override
	public void exec() {
	}
}
