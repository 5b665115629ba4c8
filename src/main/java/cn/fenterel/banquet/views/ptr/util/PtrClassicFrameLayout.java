/*
 * A pull-to-refresh container that builds its own header in code. The header is registered both as
 * the header view and as a UI handler, so the frame layout's state changes drive its text and
 * spinner. The header saves the time of each completed refresh in shared preferences under a key
 * set by setLastUpdateTimeRelateObject and shows it when the next pull begins. Without a key, no
 * time is saved or shown.
 */
package cn.fenterel.banquet.views.ptr.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.fenterel.banquet.views.ptr.indicator.PtrIndicator;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 带经典头部的下拉刷新容器：头部显示状态文字（下拉刷新/释放刷新/正在刷新/刷新完成）
 * 和上次更新时间。
 */
public class PtrClassicFrameLayout extends PtrFrameLayout {

	private ClassicHeader mPtrClassicHeader;

	public PtrClassicFrameLayout(Context context) {
		super(context);
		initViews();
	}

	public PtrClassicFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	public PtrClassicFrameLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews();
	}

	private void initViews() {
		// This runs after the super constructor, so the header is already a child when inflation
		// adds the layout children, and onFinishInflate can tell it apart from the content.
		mPtrClassicHeader = new ClassicHeader(getContext());
		setHeaderView(mPtrClassicHeader);
		addPtrUIHandler(mPtrClassicHeader);
	}

	/**
	 * 上次更新时间按这个对象的类名保存，同一个页面每次进入都能看到上次刷新的时间。
	 */
	public void setLastUpdateTimeRelateObject(Object object) {
		// Only the class name is used, so all instances of one class share one stored time; a null
		// object throws.
		mPtrClassicHeader.setLastUpdateTimeKey(object.getClass().getName());
	}

	/**
	 * 经典头部：左边转圈，右边两行文字。
	 */
	static class ClassicHeader extends LinearLayout implements PtrUIHandler {

		private static final String SHARED_PREFERENCE_NAME = "ptr_classic_header_last_update";
		/**
		 * Formats month, day, hours and minutes, with no year.
		 */
		private final SimpleDateFormat mFormat = new SimpleDateFormat("MM-dd HH:mm");

		private ProgressBar mProgressBar;
		private TextView mTitleTextView;
		private TextView mLastUpdateTextView;
		private String mLastUpdateTimeKey;

		ClassicHeader(Context context) {
			super(context);
			setOrientation(HORIZONTAL);
			setGravity(Gravity.CENTER);
			int padding = dp(12);
			setPadding(0, padding, 0, padding);

			mProgressBar = new ProgressBar(context);
			LayoutParams pLp = new LayoutParams(dp(24), dp(24));
			pLp.rightMargin = dp(10);
			// INVISIBLE keeps the spinner's space, so the text does not shift when the spinner
			// appears.
			mProgressBar.setVisibility(View.INVISIBLE);
			addView(mProgressBar, pLp);

			LinearLayout texts = new LinearLayout(context);
			texts.setOrientation(VERTICAL);
			texts.setGravity(Gravity.CENTER_HORIZONTAL);
			mTitleTextView = new TextView(context);
			mTitleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			mTitleTextView.setTextColor(Color.DKGRAY);
			mTitleTextView.setText("下拉刷新");
			texts.addView(mTitleTextView);
			mLastUpdateTextView = new TextView(context);
			mLastUpdateTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
			mLastUpdateTextView.setTextColor(Color.GRAY);
			// Hidden until a stored time exists.
			mLastUpdateTextView.setVisibility(View.GONE);
			texts.addView(mLastUpdateTextView);
			addView(texts);
		}

		private int dp(float dp) {
			// Truncated to whole pixels.
			return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
		}

		void setLastUpdateTimeKey(String key) {
			mLastUpdateTimeKey = key;
		}

		private SharedPreferences getPreferences() {
			return getContext().getSharedPreferences(SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE);
		}

		private void showLastUpdateTime() {
			if (mLastUpdateTimeKey == null) {
				mLastUpdateTextView.setVisibility(View.GONE);
				return;
			}
			// -1 is the default when nothing is stored yet, and any negative value hides the line.
			long time = getPreferences().getLong(mLastUpdateTimeKey, -1);
			if (time < 0) {
				mLastUpdateTextView.setVisibility(View.GONE);
			} else {
				mLastUpdateTextView.setText("上次更新: " + mFormat.format(new Date(time)));
				mLastUpdateTextView.setVisibility(View.VISIBLE);
			}
		}

		@Override
		public void onUIReset(PtrFrameLayout frame) {
			mProgressBar.setVisibility(View.INVISIBLE);
			mTitleTextView.setText("下拉刷新");
		}

		@Override
		public void onUIRefreshPrepare(PtrFrameLayout frame) {
			mProgressBar.setVisibility(View.INVISIBLE);
			mTitleTextView.setText("下拉刷新");
			// Read at the start of each pull, so the line shows the previous completed refresh.
			showLastUpdateTime();
		}

		@Override
		public void onUIRefreshBegin(PtrFrameLayout frame) {
			mProgressBar.setVisibility(View.VISIBLE);
			mTitleTextView.setText("正在刷新...");
		}

		@Override
		public void onUIRefreshComplete(PtrFrameLayout frame) {
			mProgressBar.setVisibility(View.INVISIBLE);
			mTitleTextView.setText("刷新完成");
			// 记下这次刷新的时间
			if (mLastUpdateTimeKey != null) {
				// Saved on completion, but only shown from the next pull onward, since
				// showLastUpdateTime runs only in onUIRefreshPrepare.
				getPreferences().edit().putLong(mLastUpdateTimeKey, System.currentTimeMillis()).commit();
			}
		}

		@Override
		public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
			// The title follows the refresh line only while a finger drags in the prepare state,
			// so animated moves leave it unchanged.
			if (status != PtrFrameLayout.PTR_STATUS_PREPARE || !isUnderTouch) {
				return;
			}
			// The text changes only on the step that crosses the line, so further moves on the
			// same side keep it.
			if (ptrIndicator.crossRefreshLineFromTopToBottom()) {
				mTitleTextView.setText("释放刷新");
			} else if (ptrIndicator.crossRefreshLineFromBottomToTop()) {
				mTitleTextView.setText("下拉刷新");
			}
		}
	}
}
