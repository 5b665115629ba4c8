/*
 * Builds an icon-and-text button in code: a horizontal LinearLayout holding an ImageView and a
 * TextView, whose setters just forward to those two children.
 */
package cn.fenterel.banquet.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 图标加文字的按钮：图标在左，文字在右，一起居中。背景和点击由布局和调用方设置。
 */
public class ImageButton extends LinearLayout {

	private ImageView mImageView;
	private TextView mTextView;

	public ImageButton(Context context) {
		this(context, null);
	}

	public ImageButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER);
		setClickable(true);

		mImageView = new ImageView(context);
		LayoutParams imageLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// Converts 6dp to pixels by screen density, e.g. 12px at density 2, truncated to an int.
		imageLp.rightMargin = (int) (6 * getResources().getDisplayMetrics().density);
		addView(mImageView, imageLp);

		mTextView = new TextView(context);
		// The text copies the button's drawable state, so a pressed or selected text colour
		// selector follows the whole button.
		mTextView.setDuplicateParentStateEnabled(true);
		addView(mTextView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}

	public void setImageResource(int resId) {
		mImageView.setImageResource(resId);
	}

	public void setText(CharSequence text) {
		mTextView.setText(text);
	}

	/**
	 * 文字大小，单位 sp
	 */
	public void setTextSize(float size) {
		mTextView.setTextSize(size);
	}
}
