/*
 * Shows the user's coupons in one of two modes set by mFrom. CHOOSE_COUPON adds a header row for
 * choosing no coupon and reports the pick through CouponChooser. RED_COUPON adds an intro action
 * to the title bar and opens a restaurant list for some coupons. exec requests the coupon list
 * through ProtocolUserCouponList with a loading dialog, then either fills the list through
 * AdapterLoadingCoupon or shows the empty background. initViews must run before initEvents,
 * because the header click listener is attached to the header that initViews inflates.
 */
package cn.fenterel.banquet.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import cn.fenterel.banquet.Adapters.AdapterLoadingCoupon;
import cn.fenterel.banquet.R;
import cn.fenterel.banquet.annotations.SView;
import cn.fenterel.banquet.beans.ResponseUserCoupon;
import cn.fenterel.banquet.protocols.BaseProtocol;
import cn.fenterel.banquet.protocols.ProtocolUserCouponList;
import cn.fenterel.banquet.titlebar.Action;
import cn.fenterel.banquet.titlebar.ActionCouponIntro;
import cn.fenterel.banquet.titlebar.ActionLeftArrow;
import cn.fenterel.banquet.titlebar.ActionText;
import cn.fenterel.banquet.titlebar.BaseAction;
import cn.fenterel.banquet.views.EmptyBackground;
import cn.fenterel.banquet.views.MyLoading;

public class FragmentCoupon extends BaseFragment {

	public final static String SHOP_TYPE = "2";

	@SView(id = R.id.lv_red_coupon)
	private ListView mList;

	@SView(id = R.id.empty)
	private EmptyBackground mEmpty;

	/**
	 * Kept as a field so the instance placed in the title bar by getActions is the same one whose
	 * listener initEvents sets.
	 */
	private ActionCouponIntro mCouponIntro = new ActionCouponIntro();

	private int mFrom;

	private ResponseUserCoupon mResponseUserCoupon;
	private CouponChooser chooser;
	private String selectedCouponID;
	private String sId;

	public final static int CHOOSE_COUPON = 0;
	public final static int RED_COUPON = 1;

	interface CouponChooser {
		/**
		 * winFee and couponID belong to the chosen coupon; the header row passes 0.0 and an empty
		 * ID to mean no coupon.
		 */
		void onChoose(double winFee, String couponID);
	}

	public FragmentCoupon(int from) {
		mFrom = from;
	}

	public FragmentCoupon(int from, CouponChooser chooser,  String selectedCouponID, String sId) {
		mFrom = from;
		this.chooser = chooser;
		this.selectedCouponID = selectedCouponID;
		this.sId = sId;
	}

	private View mHeader;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		setContentView(R.layout.fragment_coupon);
		return getContentView();
	}

	@Override
	public Action[] getActions() {
		ActionText text = new ActionText();
		text.setWeight(1);
		// RED_COUPON gets a third action, the coupon intro, after the weighted text that fills the
		// space between.
		return mFrom == RED_COUPON ? new Action[] { new ActionLeftArrow(),
				text, mCouponIntro } : new Action[] { new ActionLeftArrow(),
				text };
	}

	@Override
	public String getTitle() {
		return mFrom == RED_COUPON ? "优惠券" : "选择优惠券";
	}

	@Override
	public boolean showTitle() {
		return true;
	}

	@Override
	public void onFragmentResume() {
	}

	@Override
	void initViews() {
		mEmpty.init(R.drawable.ico_3list, "您还没有任何优惠券");
		if (mFrom == CHOOSE_COUPON) {
			// The header exists only in choose mode, and it shifts every list position by one,
			// which the item click handler undoes.
			mHeader = mContainer.getLayoutInflater().inflate(
					R.layout.fragment_coupon_head, null);
			mList.addHeaderView(mHeader);
		}
	}

	@Override
	void initEvents() {
		if (mFrom == CHOOSE_COUPON) {
			mHeader.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Without a chooser the click does nothing and the fragment stays open.
					if (chooser != null) {
						chooser.onChoose(0.0, "");
						backward();
					}
				}
			});
		}
		if (mFrom == RED_COUPON) {
			mCouponIntro.setActionListenner(new BaseAction.OnActionListenner() {
				@Override
				public void onAction() {
					FragmentWebView webView = new FragmentWebView("http://wx.app.example/about/coupon", "使用规则");
					addFragment(webView);
				}
			});
		}
	}

	private AdapterLoadingCoupon mAdapter;

	@Override
	public void exec() {

		// Choose mode requests type "1", every other mode "0".
		String type = mFrom == CHOOSE_COUPON ? "1" : "0";

		// Final so the same protocol instance can be handed to the adapter inside the callback.
		final ProtocolUserCouponList pUserCouponList = new ProtocolUserCouponList(
				mContainer);
		pUserCouponList.fetch(type, sId, 0.0, 1, 10,
				new BaseProtocol.RequestCallBack<ResponseUserCoupon>() {

					@Override
					public void onRequestStart() {
						MyLoading.getDialog(mContainer).show();
					}

					@Override
					public void onRequestLoading(long count, long current) {
					}

					@Override
					public void onRequestError(String errorcode, String msg) {
						Toast.makeText(mContainer, msg, Toast.LENGTH_SHORT)
								.show();
						MyLoading.getDialog(mContainer).dismiss();
					}

					@Override
					public void onRequestSuccess(ResponseUserCoupon formData,
							String msg) {
						mResponseUserCoupon = formData;
						// An empty list hides the list and shows the empty background instead.
						if (mResponseUserCoupon.getData().getList().size() > 0) {
							// The adapter gets true only when is_end is exactly "0".
							mAdapter = new AdapterLoadingCoupon(mContainer,
									mResponseUserCoupon, pUserCouponList,
									"0".equals(mResponseUserCoupon.getData()
											.getIs_end()), mFrom, selectedCouponID, sId);
							mList.setAdapter(mAdapter);
							mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

								@Override
								public void onItemClick(AdapterView<?> parent,
										View view, int position, long id) {

									if (mFrom == CHOOSE_COUPON) {
										// ListView positions count the header, so clicking the
										// first coupon gives position 1, which maps to index 0.
										mAdapter.checkPosition(position - 1);
									}
									if (chooser != null) {
										chooser.onChoose(mResponseUserCoupon
												.getData().getList()
												.get(position - 1)
												.getWin_fee(), mResponseUserCoupon.getData().getList().get(position - 1).getId());
										// backward is posted on the main looper 300 ms after
										// checkPosition instead of being called at once.
										new Handler(mContainer.getMainLooper())
												.postDelayed(new Runnable() {
													@Override
													public void run() {
														backward();
													}
												}, 300);
									}
									// No header is added in RED_COUPON mode, so position is the
									// data index directly; only coupons of type "2" with status
									// "1" open FragmentAvailableRestaurant.
									if (mFrom==RED_COUPON && mResponseUserCoupon
											.getData().getList().get(position)
											.getCoupon_type().equals("2") && mResponseUserCoupon.getData().getList().get(position).getStatus().equals("1")) {
										FragmentAvailableRestaurant fr = new FragmentAvailableRestaurant(mResponseUserCoupon.getData().getList().get(position), 1);
										addFragment(fr);
									}
								}
							});
							mList.setVisibility(View.VISIBLE);
							mEmpty.setVisibility(View.GONE);
						} else {
							mEmpty.setVisibility(View.VISIBLE);
							mList.setVisibility(View.GONE);
						}
						// Runs after either branch, so the dialog closes whether or not any
						// coupons came back.
						MyLoading.getDialog(mContainer).dismiss();
					}

					@Override
					public void onCancel() {
						MyLoading.getDialog(mContainer).dismiss();
					}
				});
	}

}
