/*
 * Shows the restaurants where one user coupon can be used. The constructor keeps the coupon and
 * its id, and initViews fills a header with the coupon's amount, minimum spend, name, validity and
 * shop count, then puts that header above the list. exec requests the first page through
 * ProtocolAvailableRestaurant. On success it hands the response, the protocol and the coupon id to
 * the adapter, then shows either the list or the empty view. A loading dialog opens at request
 * start and is dismissed on success, error and cancel.
 */
package cn.fenterel.banquet.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.fenterel.banquet.Adapters.AdapterLoadingAvailableRestaurant;
import cn.fenterel.banquet.R;
import cn.fenterel.banquet.annotations.SView;
import cn.fenterel.banquet.beans.ResponseAvailableRestaurant;
import cn.fenterel.banquet.beans.UserCoupon;
import cn.fenterel.banquet.protocols.BaseProtocol;
import cn.fenterel.banquet.protocols.ProtocolAvailableRestaurant;
import cn.fenterel.banquet.titlebar.Action;
import cn.fenterel.banquet.titlebar.ActionLeftArrow;
import cn.fenterel.banquet.titlebar.ActionText;
import cn.fenterel.banquet.views.EmptyBackground;
import cn.fenterel.banquet.views.MyLoading;

public class FragmentAvailableRestaurant extends BaseFragment {

	/**
	 * The coupon must be non-null, since its id is read at once and is later used for the request
	 * and the detail screen.
	 */
	public FragmentAvailableRestaurant(UserCoupon coupon, int from) {
		mUserCoupon = coupon;
		coupon_id = coupon.getCoupon_id();
    	mFrom = from;
	}
	
	/**
	 * List position of the coupon header, so restaurant rows start at position 1.
	 */
	private static final int FIRST_POSITION = 0;
	private int mFrom = 0;
	@SView(id = R.id.lv_available_restaurant)
	private ListView mList;
	
	@SView(id = R.id.empty)
	private EmptyBackground mEmpty;
	private ResponseAvailableRestaurant rRestaurant;
	private AdapterLoadingAvailableRestaurant mAdapter;
	private String coupon_id;
	private View mHeader;
	private TextView mCouponFee, mUsableFee, mCouponName, mValidTime, tv_total_res;
	private UserCoupon mUserCoupon;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		setContentView(R.layout.fragment_available_restaurant);
		return getContentView();
	}

	@Override
	public Action[] getActions() {
		ActionText title = new ActionText();
		title.setWeight(1);
		return new Action[] { new ActionLeftArrow(), title};
	}

	@Override
	public String getTitle() {
		return "可用餐厅";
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

	@Override
	void initViews() {
		mEmpty.init(R.drawable.ico_3list, "没有任何可用餐厅");
		// Inflated with no parent because the list takes it in through addHeaderView.
		mHeader = mContainer.getLayoutInflater().inflate(R.layout.layout_coupon_new, null);
		mCouponFee = (TextView) mHeader.findViewById(R.id.tv_coupon_sum);
		mUsableFee = (TextView) mHeader.findViewById(R.id.tv_text_below_line);
		mCouponName = (TextView) mHeader.findViewById(R.id.tv_coupon_name);
		mValidTime = (TextView) mHeader.findViewById(R.id.tv_valid_time);
		tv_total_res = (TextView) mHeader.findViewById(R.id.tv_total_res);
		// Shows the coupon amount with no decimals, rounded, so 19.6 shows as "20".
		mCouponFee.setText(String.format("%.0f", mUserCoupon.getWin_fee()));
		// A required fee of zero or less means there is no minimum spend, so the line is hidden.
		// Otherwise the int cast drops the fraction, e.g. 99.9 shows as 满¥99可用.
		if(mUserCoupon.getRequired_fee() > 0){
			mUsableFee.setText("满¥" + (int)mUserCoupon.getRequired_fee() + "可用");
		}else{
			mUsableFee.setVisibility(View.GONE);
		}
		
		mCouponName.setText(mUserCoupon.getCoupon_name());
		mValidTime.setText("有效期" + mUserCoupon.getAvailable_date());
		tv_total_res.setText("共" + mUserCoupon.getShop_num() + "家餐厅可用");
		tv_total_res.setVisibility(View.VISIBLE);
		// The header shifts every row's position up by one, which the click handler in exec
		// undoes.
		mList.addHeaderView(mHeader);
	}

	@Override
	void initEvents() {
		
	}

	@Override
	public void exec() {
		final ProtocolAvailableRestaurant pRestaurant = new ProtocolAvailableRestaurant(mContainer);
		// Asks for page 1 for this coupon; the adapter gets the same protocol object and coupon
		// id.
		pRestaurant.fetch(coupon_id, 1,
				new BaseProtocol.RequestCallBack<ResponseAvailableRestaurant>() {

					@Override
					public void onRequestStart() {
						MyLoading.getDialog(mContainer).show();
					}

					@Override
					public void onRequestSuccess(
							ResponseAvailableRestaurant formData,
							String successMessage) {
						rRestaurant = formData;

						// An empty list shows the empty view instead of the list; the dialog is
						// dismissed either way.
						if (rRestaurant.getData().getList().size() > 0) {
							mAdapter = new AdapterLoadingAvailableRestaurant(
									mContainer, rRestaurant, pRestaurant, coupon_id, "0".equals(rRestaurant.getData().getIs_end()));
							mList.setAdapter(mAdapter);
							mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

								@Override
								public void onItemClick(
										AdapterView<?> adapterView, View view,
										int i, long l) {
									// position 0 is the coupon header
									if(i != FIRST_POSITION){
										// Subtracts one to turn the list position into a data
										// index, e.g. tapping position 3 opens the restaurant at
										// index 2.
										addFragment(new FragmentRestaurantDetails(rRestaurant
												.getData().getList().get(i - 1).getSid(), mUserCoupon));
									}
								}
							});

							mList.setVisibility(View.VISIBLE);
							mEmpty.setVisibility(View.GONE);
						} else {
							mEmpty.setVisibility(View.VISIBLE);
							mList.setVisibility(View.GONE);
						}
						MyLoading.getDialog(mContainer).dismiss();
					}

					@Override
					public void onRequestLoading(long current, long total) {

					}

					@Override
					public void onRequestError(String errorCode,
							String errorMessage) {
						// Shows the server's message as a short toast; the list keeps whatever it
						// showed before.
						Toast.makeText(mContainer, errorMessage,
								Toast.LENGTH_SHORT).show();
						MyLoading.getDialog(mContainer).dismiss();
					}

					@Override
					public void onCancel() {
						MyLoading.getDialog(mContainer).dismiss();
					}
				});
	}

}
