/*
 * Shows the order confirmation step for a points redemption, built from the goods id, name,
 * quantity, unit points and mode supplied by the mall screen. initViews fills in the summary and
 * the total points. In mode 2 it hides both address sections; in any other mode it shows the
 * address row and fetches the user's default address. isAddressSelect is set when that fetch
 * returns an address or when the user picks one. The next button requires it outside mode 2, then
 * goes to password entry or pay-password setup depending on the user's flag.
 */
package cn.fenterel.banquet.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import cn.fenterel.banquet.R;
import cn.fenterel.banquet.annotations.SView;
import cn.fenterel.banquet.beans.DefaultAddress;
import cn.fenterel.banquet.beans.UserInfoDetail;
import cn.fenterel.banquet.protocols.BaseProtocol;
import cn.fenterel.banquet.protocols.ProtocolGetDefaultAddress;
import cn.fenterel.banquet.titlebar.Action;
import cn.fenterel.banquet.titlebar.ActionLeftArrow;
import cn.fenterel.banquet.titlebar.ActionText;

public class FragmentIntegralOrder extends BaseFragment {
	
	private final static String LOG_TAG = "FragmentIntegralOrder";
	/**
	 * Passed to FragmentCommonAddress when opening the address picker.
	 */
	private final static String HIDE_TAG = "1";

	@SView(id = R.id.ll_info)
	private View ll_info;
	@SView(id = R.id.ll_delivery_info)
	private View ll_delivery_info;
	@SView(id = R.id.tv_name)
	private TextView tv_name;
	@SView(id = R.id.tv_phone)
	private TextView tv_phone;
	@SView(id = R.id.tv_address)
	private TextView tv_address;
	@SView(id = R.id.tv_select_address)
	private TextView tv_select_address;
	@SView(id = R.id.tv_good_name)
	private TextView tv_good_name;
	@SView(id = R.id.tv_good_number)
	private TextView tv_good_number;
	@SView(id = R.id.tv_use_integral)
	private TextView tv_use_integral;
	@SView(id = R.id.btn_next)
	private TextView btn_next;
	private String mGoodName;
	private int mGoodNumber;
	private int mPoint;
	private String mGoodId;
	private DefaultAddress mAddress;
	private static final int TAG_GET_ADDRESS = 2;
	/**
	 * Gates the next button in modes other than 2; becomes true only when an address is shown on
	 * screen.
	 */
	private boolean isAddressSelect = false;
	/**
	 * Mode from the mall screen; the value 2 tested below equals the mall's TAG_LIST.
	 */
	private int mTag;
	
	/**
	 * Leaves the name null and the quantity and points at zero.
	 */
	public FragmentIntegralOrder(){
		
	}
	
	/**
	 * Values are only stored here; initViews puts them on screen.
	 */
	public FragmentIntegralOrder(String id, String name, int number, int point, int tag) {
		this.mGoodName = name;
		this.mGoodNumber = number;
		this.mGoodId = id;
		this.mPoint = point;
		this.mTag = tag ;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		setContentView(R.layout.fragment_integral_order);
		return getContentView();
	}

	@Override
	public Action[] getActions() {
		ActionText mActionText = new ActionText();
		mActionText.setWeight(1);
		return new Action[] { new ActionLeftArrow(), mActionText };
	}

	@Override
	public String getTitle() {
		return "确认订单";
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
	public OnClickListener getActionButtonOnclickListener() {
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
	public void exec() {

	}

	@Override
	void initViews() {
		tv_good_name.setText(mGoodName);
		tv_good_number.setText("X" + mGoodNumber);
		// Total cost is quantity times unit points, e.g. 3 × 200 shown as "600".
		tv_use_integral.setText(mGoodNumber * mPoint + "");
		// In mode 2 no delivery address is collected, so both address sections are hidden and
		// nothing is fetched.
		if(mTag ==2){
			ll_info.setVisibility(View.GONE);
			ll_delivery_info.setVisibility(View.GONE);
		}else{
			ll_info.setVisibility(View.VISIBLE);
			getDefaultAddress();
		}
	}
	
	private void getDefaultAddress(){
		ProtocolGetDefaultAddress protocol = new ProtocolGetDefaultAddress(mContainer);
		protocol.fetch(new BaseProtocol.RequestCallBack<DefaultAddress>() {

			@Override
			public void onRequestStart() {

			}

			@Override
			public void onRequestError(String errorCode, String errorMessage) {

			}

			@Override
			public void onRequestSuccess(DefaultAddress formData, String successMessage) {
				mAddress = formData;
				// A null result leaves the delivery section as the layout has it and the flag
				// false, so the user must pick or create an address.
				if(mAddress != null){
					tv_select_address.setText("更改");
					ll_delivery_info.setVisibility(View.VISIBLE);
					tv_name.setText(mAddress.getConsignee());
					tv_phone.setText(mAddress.getMobile());
					// Province, city, district and street are joined with no separators.
					tv_address.setText(mAddress.getProvince_name() + mAddress.getCity_name() + mAddress.getDistrict_name() + mAddress.getAddress());
					isAddressSelect = true;
				}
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
	public void onFragmentResume() {
		
	}

	@Override
	void initEvents() {
		ll_info.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// The picker opens only after a default address has loaded; otherwise the row
				// opens the create-address screen.
				if(mAddress != null){
					addFragment(new FragmentCommonAddress(HIDE_TAG, new FragmentCommonAddress.AddressSelector() {
						
						@Override
						public void onChoose(String name, String phone, String address, String address_id) {
							// A chosen address updates the displayed fields and the flag, but
							// mAddress itself is left unchanged.
							tv_select_address.setText("更改");
							ll_delivery_info.setVisibility(View.VISIBLE);
							tv_name.setText(name);
							tv_phone.setText(phone);
							tv_address.setText(address);
							isAddressSelect = true;
						}
					}));
				}else{
					addFragment(new FragmentCreateAddress());
				}
				
			}
		});

		btn_next.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Mode 2 skips the address check because that mode hides the address sections.
				if (!isAddressSelect && mTag !=2) {
					Toast.makeText(mContainer, "请选择地址", Toast.LENGTH_SHORT).show();
				} else {
					String hasPassword = UserInfoDetail.getInstance().getPay_password_set();
					// Only the value "1" leads to password entry; any other value opens the
					// pay-password setup screen.
					if (hasPassword.equals("1")) {
						addFragment(new FragmentInputPasswordSubmit(mGoodId, mGoodNumber, mPoint));
					} else {
						addFragment(new FragmentSetPayPwd(null));
					}
				}
			}
		});
	}

}
