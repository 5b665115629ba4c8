/*
 * Shows the screen that follows a successful dinner launch, filling a tip line and a coupon card
 * from the response passed to the constructor. The code needs the calls in this order:
 * onCreateView, then initViews, then initEvents, then exec. onCreateView stores mRootView,
 * initViews looks up every widget inside it, initEvents wires the share and detail taps, and exec
 * fills the text. When the response has no coupon info, the coupon card is hidden. Going back
 * jumps to the root of the container's stack rather than to the previous screen.
 */
package cn.fenterel.banquet.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.fenterel.banquet.R;
import cn.fenterel.banquet.beans.ResponseCreateDinner;
import cn.fenterel.banquet.share.ShareUtils;
import cn.fenterel.banquet.titlebar.Action;
import cn.fenterel.banquet.titlebar.ActionLeftArrow;
import cn.fenterel.banquet.titlebar.ActionText;

/**
 * 发起饭局,出现饭券时界面
 */
public class FragmentLaunchDinnerOK extends BaseFragment {

	private static final String LOG_TAG = "FragmentLaunchDinnerOK";

	private View mRootView;

	// 发起成功后的Tip
	private TextView tv_dok_tip;

	// 发起饭局后，获取的饭券 控件
	/**
	 * 饭券总数
	 */
	private TextView tv_coupon_sum;
	/**
	 * 饭券后面文字
	 */
	private TextView tv_text_below_line;
	/**
	 * 饭券名称
	 */
	private TextView tv_coupon_name;
	/**
	 * 有效期
	 */
	private TextView tv_valid_time;

	/**
	 * 获得发起成功后response
	 */
	private ResponseCreateDinner mDinnerInfo;

	private View ll_share_to_friend;

	private TextView tv_look_detail;

	/** 获取饭券 的 layout */
	private View layout_dinner_coupon;

	/**
	 * The response stored here is the only data source for this screen; the share handler and the
	 * coupon branch in exec check it for null before reading nested fields.
	 */
	public FragmentLaunchDinnerOK(ResponseCreateDinner mResponseCreateDinner) {
		mDinnerInfo = mResponseCreateDinner;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The view is inflated with a null parent, so no layout params from the container are
		// applied to the root. It is kept in mRootView because initViews looks up every widget
		// through it.
		mRootView = inflater.inflate(R.layout.fragment_launch_dinner_ok, null);
		return mRootView;
	}

	@Override
	public Action[] getActions() {
		// Title bar: a back arrow, plus a text action with weight 1 that takes the remaining
		// width.
		ActionText actionText = new ActionText();
		actionText.setWeight(1);
		return new Action[] { new ActionLeftArrow(), actionText };
	}

	@Override
	public String getTitle() {
		return "发起成功";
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
		// These lookups only work after onCreateView has set mRootView.
		tv_coupon_sum = (TextView) mRootView.findViewById(R.id.tv_coupon_sum);
		tv_text_below_line = (TextView) mRootView.findViewById(R.id.tv_text_below_line);
		tv_coupon_name = (TextView) mRootView.findViewById(R.id.tv_coupon_name);
		tv_valid_time = (TextView) mRootView.findViewById(R.id.tv_valid_time);
		ll_share_to_friend = mRootView.findViewById(R.id.ll_share_to_friend);
		tv_look_detail = (TextView) mRootView.findViewById(R.id.tv_look_detail);
		tv_dok_tip = (TextView) mRootView.findViewById(R.id.tv_dok_tip);
		layout_dinner_coupon = mRootView.findViewById(R.id.layout_dinner_coupon);

	}

	@Override
	void initEvents() {
		ll_share_to_friend.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// Sharing happens only when the response and its share_info both exist; otherwise
				// the tap does nothing.
				if (mDinnerInfo != null && mDinnerInfo.getShare_info() != null) {
					ResponseCreateDinner.ShareInfo shareInfo = mDinnerInfo.getShare_info();
					ShareUtils.share(shareInfo.getShare_title(), shareInfo.getShare_desc(), shareInfo.getShare_link(),
							shareInfo.getShare_logo(), 0);
				}
			}
		});

		tv_look_detail.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Pushes the detail screen for the id of the dinner just created.
				addFragment(new FragmentDinnerDetail(mDinnerInfo.getDinner_id()));
			}
		});

	}

	@Override
	public boolean onBackward() {
		// Returning true marks back as handled, so after backToRoot the normal single-step pop
		// does not also run.
		mContainer.backToRoot();
		return true;
	}

	@Override
	public void exec() {
		// String concatenation turns the tip into a String whatever type getTip_info returns.
		tv_dok_tip.setText("" + mDinnerInfo.getTip_info());
		if (mDinnerInfo != null && mDinnerInfo.getCoupon_info() != null) {
			ResponseCreateDinner.CouponInfo coupon_info = mDinnerInfo.getCoupon_info();
			// The coupon card fields come straight from coupon_info. For example, a required fee
			// of 100 is placed between the two literal parts of the minimum-spend label.
			tv_coupon_sum.setText(coupon_info.getFree_fee());
			tv_text_below_line.setText("满￥" + coupon_info.getRequired_fee() + "使用");
			tv_coupon_name.setText(coupon_info.getTitle());
			tv_valid_time.setText("有效期 " + coupon_info.getEnd_time());
		} else {
			// With no coupon info the whole coupon layout is removed from the page, and only the
			// tip remains.
			layout_dinner_coupon.setVisibility(View.GONE);
		}

	}
}
