/*
 * Shows a payment-success summary for gift cards that were just bought. The constructor passes in
 * the card list, a check deduction, the payment tag and a weixin deduction. initViews draws one
 * row per card and adds up fee × quantity. It then subtracts the deductions to get the paid total.
 * "Buy again" pops the back stack until FragmentGiftCardPackage is on top, and the back key
 * returns to the root page.
 */
package cn.fenterel.banquet.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.fenterel.banquet.R;
import cn.fenterel.banquet.annotations.SView;
import cn.fenterel.banquet.beans.GiftCard;
import cn.fenterel.banquet.titlebar.Action;
import cn.fenterel.banquet.titlebar.ActionLeftArrow;
import cn.fenterel.banquet.titlebar.ActionText;
import cn.fenterel.banquet.utils.KeyBoardUtils;

import java.util.List;

public class FragmentCardPaySuccess extends BaseFragment{

	private List<GiftCard> mList;
	private @SView(id = R.id.ll_giftcard_array)LinearLayout ll_giftcard_array;
	private @SView(id = R.id.ll_weixin_deduction)View ll_weixin_deduction;
	private @SView(id = R.id.ll_check_deduction)View ll_check_deduction;
	private @SView(id =R.id.tv_discount_value)TextView tv_discount_value;
	private @SView(id =R.id.tv_discount_weixin)TextView tv_discount_weixin;
	private @SView(id =R.id.tv_total_value)TextView tv_total_value;
	private @SView(id =R.id.btn_buy_again)TextView btn_buy_again;
	
	/**
	 * Whole-number amounts; mGapValue is the check deduction, and mDeduction applies only when
	 * mTag equals TAG_WEIXIN_PAY.
	 */
	private int mDeduction,mGapValue;
	private static final String TAG_WEIXIN_PAY = "weixin";
	
	private static final String LOG_TAG = "FragmentCardPaySuccess";
	
	private String mTag;
	
	/**
	 * With this constructor the list is null and the amounts are zero, so the page shows no card
	 * rows and a total of "¥0.00".
	 */
	public FragmentCardPaySuccess() {
	}
	
	public FragmentCardPaySuccess(List<GiftCard> list, int value, String tag, int deduction) {
		mList = list;
		mGapValue = value;
		mTag = tag;
		mDeduction = deduction;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		this.setContentView(R.layout.fragment_card_pay_success);
		return this.getContentView();
	}
	
	@Override
	public Action[] getActions() {
		ActionText title = new ActionText();
		title.setWeight(1);
		return new Action[]{new ActionLeftArrow(), title};
	}
	
	@Override
	public String getTitle() {
		return "支付成功";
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
	public android.view.View.OnClickListener getActionButtonOnclickListener() {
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
		
		ll_giftcard_array.removeAllViews();
		
		if(mList==null || mList.isEmpty()){
			ll_giftcard_array.setVisibility(View.GONE);
		}
		
		int totalValue = 0;
		for(int i = 0; mList != null && i < mList.size(); i++){
			int number = mList.get(i).getNumber();
			// Integer.parseInt requires each fee to be a whole-number string, e.g. cards of
			// "100"×2 and "50"×1 sum to 250.
			totalValue += Integer.parseInt(mList.get(i).getFee())*number;
			
			View vChoosedPart = LayoutInflater.from(mContainer).inflate(R.layout.layout_giftcard_choosed, null);
			
			TextView type = (TextView) vChoosedPart.findViewById(R.id.tv_card_type);
			TextView value = (TextView) vChoosedPart.findViewById(R.id.tv_card_value);
			TextView number1 = (TextView) vChoosedPart.findViewById(R.id.tv_card_number);
			// Only fee and count are shown for each card; the type label in the shared row layout
			// is hidden.
			type.setVisibility(View.GONE);
			
			value.setText("¥"+mList.get(i).getFee());
			number1.setText("X"+mList.get(i).getNumber());
			
			ll_giftcard_array.addView(vChoosedPart);
		}
		
		// Any non-zero gap, negative included, is shown with a "-¥" prefix; only zero hides the
		// row.
		if(mGapValue == 0){
			ll_check_deduction.setVisibility(View.GONE);
		}else{
			tv_discount_value.setText("-¥"+mGapValue);
			ll_check_deduction.setVisibility(View.VISIBLE);
		}
		
		// The weixin line requires both the matching tag and a positive deduction; otherwise only
		// the gap is subtracted.
		if(TAG_WEIXIN_PAY.equals(mTag) && mDeduction > 0 ){
			tv_discount_weixin.setText("-¥"+Math.abs(mDeduction));
			ll_weixin_deduction.setVisibility(View.VISIBLE);
			// The int difference is cast to double only for formatting, e.g. 250 − 20 − 5 shows
			// "¥225.00"; without the weixin case it would show "¥230.00".
			tv_total_value.setText("¥"+String.format("%.2f", (double) (totalValue - mGapValue - mDeduction)));
		}else{
			ll_weixin_deduction.setVisibility(View.GONE);
			tv_total_value.setText("¥"+String.format("%.2f", (double) (totalValue - mGapValue)));
		}
	}

	@Override
	void initEvents() {
		btn_buy_again.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				backToFragment();
			}
		});
	}
	
	@Override
	public boolean onBackward() {
		// The back key skips the normal back step: it goes straight to the root page and returns
		// true.
		mContainer.backToRoot();
		return true;
	}

	@Override
	public void exec() {
		
	}
	
	private void backToFragment() {
		KeyBoardUtils.hideKeyboard();
		
		// The count is read once and decremented locally, so the loop pops at most that many
		// entries.
		int fCount = mContainer.getSupportFragmentManager().getBackStackEntryCount();
		while (fCount > 0) {
			// Pops immediately so that findFragmentById below sees the fragment now on top.
			mContainer.getSupportFragmentManager().popBackStackImmediate();
			fCount = fCount - 1;

			// The cast assumes every fragment in fragment_container is a BaseFragment.
			BaseFragment fragmentCurrent = (BaseFragment) mContainer.getSupportFragmentManager().findFragmentById(R.id.fragment_container);

			// Stops at the first FragmentGiftCardPackage found and hands it to adjustPage; if
			// there is none, every counted entry is popped.
			if (fragmentCurrent instanceof FragmentGiftCardPackage) {
				mContainer.adjustPage(fragmentCurrent);
				break;
			}
		}
	}
}
