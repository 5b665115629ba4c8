/*
 * Compound view that lets the user step a whole-number count up or down with two image buttons,
 * holding the count in mCardNumber and echoing it into a text view. The constructors only inflate
 * the layout. init() must be called afterwards: it looks up the child views, takes the starting
 * count from the text view's text and attaches the click handlers. getGiftNumber() then reports
 * the current count.
 */
package cn.fenterel.banquet.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.fenterel.banquet.R;

public class ChooseGiftCardValue extends FrameLayout {
	private static final String LOG_TAG = "ChooseGiftCardValue";

	private TextView tvGiftNumber;
	private ImageView ivGiftReduce;
	private ImageView ivGiftAdd;
	private int mCardNumber;

	public ChooseGiftCardValue(Context context) {
		super(context);
		View.inflate(getContext(), R.layout.choose_giftcard_value, this);
	}

	public ChooseGiftCardValue(Context context, AttributeSet attrs) {
		super(context, attrs);
		View.inflate(getContext(), R.layout.choose_giftcard_value, this);
	}

	public ChooseGiftCardValue(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		View.inflate(getContext(), R.layout.choose_giftcard_value, this);
	}

	public int getGiftNumber() {
		return mCardNumber;
	}

	public void init() {
		ivGiftReduce = (ImageView) findViewById(R.id.gift_jian);
		ivGiftAdd = (ImageView) findViewById(R.id.gift_jia);
		tvGiftNumber = (TextView) findViewById(R.id.gift_number);
		// parseInt throws NumberFormatException unless the layout's initial text is a plain
		// integer. Before init runs, getGiftNumber returns 0.
		mCardNumber = Integer.parseInt(tvGiftNumber.getText().toString());
		initEvent();
	}

	// 初始化数量点击事件
	public void initEvent() {
		ivGiftReduce.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The count is floored at zero, so tapping reduce at 0 only rewrites "0" and the
				// count never goes negative through this button.
				if (mCardNumber == 0) {
					mCardNumber = 0;
					tvGiftNumber.setText(String.valueOf(mCardNumber));
				} else {
					mCardNumber = mCardNumber - 1;
					tvGiftNumber.setText(String.valueOf(mCardNumber));
				}
			}
		});
		ivGiftAdd.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// There is no upper bound; each tap adds one, for example 3 becomes 4.
				mCardNumber = mCardNumber + 1;
				tvGiftNumber.setText(String.valueOf(mCardNumber));
			}
		});
	}
}
