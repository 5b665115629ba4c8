/*
 * Shows the result of a successful exchange from a ResponseIntegralSubmit, in one of two forms
 * picked by the constructor tag: TAG_COUPON fills the coupon panel and TAG_CODE lists each
 * returned code. onCreateView inflates mRoot by hand, and initViews looks up every view from it,
 * so onCreateView must run first. Both the finish button and the back action call
 * backFragmentByNumber with BACK_NUMBER.
 */
package cn.fenterel.banquet.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.fenterel.banquet.R;
import cn.fenterel.banquet.beans.ResponseIntegralSubmit;
import cn.fenterel.banquet.titlebar.Action;
import cn.fenterel.banquet.titlebar.ActionLeftArrow;
import cn.fenterel.banquet.titlebar.ActionText;

/***
 * 兑换成功
 */
public class FragmentIntegralExchangeOk extends BaseFragment {

	private static final String LOG_TAG = "FragmentIntegralExchangeOk";
	public static final int TAG_COUPON = 0;
	public static final int TAG_CODE = 1;
	/**
	 * Any value other than TAG_COUPON or TAG_CODE shows neither panel, only the tip text.
	 */
	private int mTag = -1;

	private ResponseIntegralSubmit mInfo;

	private View layout_exchange_coupon;
	private View ll_change_code;
	private LinearLayout ll_change_code_main;

	private TextView tv_change_tip;
	private View mRoot;
	
	private View ll_finish;
	
	/**
	 * Step count passed to backFragmentByNumber by both exit paths, so the two exits behave alike.
	 */
	public static final int BACK_NUMBER = 5;

	public FragmentIntegralExchangeOk(int tag, ResponseIntegralSubmit info) {
		mTag = tag;
		mInfo = info;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// These views carry no @SView annotation, so initViews finds them with findViewById on
		// this root.
		mRoot = View.inflate(mContainer, R.layout.fragment_exchange_ok, null);
		return mRoot;

	}
	@Override
	public Action[] getActions() {
		ActionText actionText = new ActionText();
		actionText.setWeight(1);
		return new Action[] { new ActionLeftArrow(), actionText };
	}

	@Override
	public String getTitle() {
		return "兑换成功";
	}
	
	@Override
	public boolean showTitle() {
		// 标题是否显示
		return true;
	}

	@Override
	public void onFragmentResume() {

	}

	@Override
	void initViews() {
		tv_change_tip = (TextView) mRoot.findViewById(R.id.tv_change_tip);
		// Prefixing an empty string makes a null title show as the text null instead of throwing.
		tv_change_tip.setText(""
				+ mInfo.getPartner_success_code_title());
		if (mTag == TAG_COUPON) {
			layout_exchange_coupon = mRoot.findViewById(R.id.layout_exchange_coupon);//代金券界面
			tv_coupon_sum = (TextView) mRoot.findViewById(R.id.tv_coupon_sum);
			tv_text_below_line = (TextView) mRoot
					.findViewById(R.id.tv_text_below_line);
			tv_coupon_name = (TextView) mRoot.findViewById(R.id.tv_coupon_name);
			tv_valid_time = (TextView) mRoot.findViewById(R.id.tv_valid_time);

			layout_exchange_coupon.setVisibility(View.VISIBLE);
			initCoupon();

		} else if (mTag == TAG_CODE) {
			ll_change_code = mRoot.findViewById(R.id.ll_change_code);
			ll_change_code_main = (LinearLayout) mRoot
					.findViewById(R.id.ll_change_code_main);
			ll_change_code.setVisibility(View.VISIBLE);
			initCode();
		}
		// Looked up after either branch because initEvents attaches the finish listener to it in
		// every mode.
		ll_finish = mRoot.findViewById(R.id.ll_finish); 
	}

	// 代金券view
	private TextView tv_coupon_sum;

	private TextView tv_text_below_line;

	private TextView tv_coupon_name;

	private TextView tv_valid_time;

	private void initCoupon() {
		tv_coupon_sum.setText(mInfo.getCoupon().getFee() + "");
		tv_text_below_line.setText("满￥"
				+ mInfo.getCoupon().getRequired_fee() + "使用");
		tv_coupon_name.setText(mInfo.getCoupon().getCoupon_name() + "");
		tv_valid_time.setText("" + mInfo.getCoupon().getEnd_time());
	}

	private void initCode() {
		// Cleared first so that a repeated call does not duplicate rows.
		ll_change_code_main.removeAllViews();
		int codeNum = mInfo.getCodes().size();
		// Each code adds one row, with a 1-pixel #e3e3e3 divider after every row except the last;
		// e.g. 3 codes give 3 rows and 2 dividers, and an empty list leaves the container empty.
		if (codeNum > 0) {
			for (int i = 0; i < codeNum; i++) {
				View view = View.inflate(mContainer, R.layout.layout_change_code_ok, null);
				TextView tv_code_key = (TextView) view.findViewById(R.id.tv_code_key);
				TextView tv_code_value = (TextView) view.findViewById(R.id.tv_code_value);
				tv_code_key.setText(mInfo.getCodes().get(i).getCode_title() + "");
				tv_code_value.setText("" + mInfo.getCodes().get(i).getCode_data());
				ll_change_code_main.addView(view);
				if (i < codeNum - 1) {
					View temp = new View(mContainer);
					temp.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
					temp.setBackgroundColor(Color.parseColor("#e3e3e3"));
					ll_change_code_main.addView(temp);
				}
			}
			
		}
	}

	@Override
	void initEvents() {
		ll_finish.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				
				backFragmentByNumber(BACK_NUMBER);
			}
		});
	}

	@Override
	public boolean onBackward() {
		backFragmentByNumber(BACK_NUMBER);
		// Returning true reports the back press as handled here, after calling
		// backFragmentByNumber.
		return true;
	}
	@Override
	public void exec() {

	}

}
