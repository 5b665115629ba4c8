/*
 * Adds a header built in code as item 0 and hides it with a negative top padding equal to its
 * measured height. onTouchEvent tracks a vertical drag that starts while item 0 is visible, moving
 * through four states: DONE, PULL_TO_REFRESH, RELEASE_TO_REFRESH and REFRESHING. changeState sets
 * the header's padding, spinner and text for each state. REFRESHING lasts until the caller invokes
 * onRefreshComplete().
 */
package cn.fenterel.banquet.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 下拉刷新列表：列表在顶部时下拉露出头部，拉过头部高度松手就回调 IOnRefreshListener.OnRefresh，
 * 头部显示“正在刷新”，直到 onRefreshComplete()。头部是列表的第 0 项，数据从第 1 项开始。
 */
public class RefreshListView extends ListView {

	public interface IOnRefreshListener {
		void OnRefresh();
	}

	private static final int DONE = 0;
	private static final int PULL_TO_REFRESH = 1;
	private static final int RELEASE_TO_REFRESH = 2;
	private static final int REFRESHING = 3;

	/** 手指移动距离和头部露出距离之比 */
	private static final int RATIO = 2;

	private final SimpleDateFormat mFormat = new SimpleDateFormat("MM-dd HH:mm");

	private LinearLayout mHeaderView;
	private ProgressBar mProgressBar;
	private TextView mTipsTextView;
	private TextView mLastUpdatedTextView;
	private int mHeaderHeight;

	private int mState = DONE;
	/** 本次触摸是否已记下起点（列表在顶部时） */
	private boolean mIsRecorded;
	private float mStartY;

	private IOnRefreshListener mOnRefreshListener;

	public RefreshListView(Context context) {
		super(context);
		init(context);
	}

	public RefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public RefreshListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private int dp(float dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
	}

	private void init(Context context) {
		mHeaderView = new LinearLayout(context);
		mHeaderView.setOrientation(LinearLayout.HORIZONTAL);
		mHeaderView.setGravity(Gravity.CENTER);
		mHeaderView.setLayoutParams(new ListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		mProgressBar = new ProgressBar(context);
		LinearLayout.LayoutParams pLp = new LinearLayout.LayoutParams(dp(24), dp(24));
		pLp.rightMargin = dp(10);
		mProgressBar.setVisibility(View.GONE);
		mHeaderView.addView(mProgressBar, pLp);

		LinearLayout texts = new LinearLayout(context);
		texts.setOrientation(LinearLayout.VERTICAL);
		texts.setGravity(Gravity.CENTER_HORIZONTAL);
		int padding = dp(12);
		texts.setPadding(0, padding, 0, padding);
		mTipsTextView = new TextView(context);
		mTipsTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		mTipsTextView.setTextColor(Color.DKGRAY);
		mTipsTextView.setText("下拉刷新");
		texts.addView(mTipsTextView);
		mLastUpdatedTextView = new TextView(context);
		mLastUpdatedTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		mLastUpdatedTextView.setTextColor(Color.GRAY);
		mLastUpdatedTextView.setVisibility(View.GONE);
		texts.addView(mLastUpdatedTextView);
		mHeaderView.addView(texts);

		// 量出头部高度，用负的上边距藏起来
		measureHeader();
		mHeaderView.setPadding(0, -mHeaderHeight, 0, 0);
		// Passing false makes the header row unselectable.
		addHeaderView(mHeaderView, null, false);
	}

	/**
	 * Measures with the padding temporarily zeroed so the height excludes the hiding offset, then
	 * restores the old top padding.
	 */
	private void measureHeader() {
		int top = mHeaderView.getPaddingTop();
		mHeaderView.setPadding(0, 0, 0, 0);
		mHeaderView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		mHeaderHeight = mHeaderView.getMeasuredHeight();
		mHeaderView.setPadding(0, top, 0, 0);
	}

	public void setOnRefreshListener(IOnRefreshListener listener) {
		mOnRefreshListener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// Only a touch that starts while item 0, the header, is visible can start a pull.
			if (getFirstVisiblePosition() == 0) {
				mIsRecorded = true;
				mStartY = ev.getY();
			}
			break;

		case MotionEvent.ACTION_MOVE:
			// If the list reaches the top during the drag, the start point is taken there instead.
			if (!mIsRecorded && getFirstVisiblePosition() == 0) {
				mIsRecorded = true;
				mStartY = ev.getY();
			}
			if (mState != REFRESHING && mIsRecorded) {
				// Half the finger distance: with a 60px header, a 150px drag gives offset 75. That
				// reaches RELEASE_TO_REFRESH and sets the top padding to 15.
				int offset = (int) ((ev.getY() - mStartY) / RATIO);
				switch (mState) {
				case DONE:
					if (offset > 0) {
						changeState(PULL_TO_REFRESH);
					}
					break;
				case PULL_TO_REFRESH:
					// Keeps the list pinned at item 0 while the header is being pulled.
					setSelection(0);
					if (offset >= mHeaderHeight) {
						changeState(RELEASE_TO_REFRESH);
					} else if (offset <= 0) {
						changeState(DONE);
					}
					break;
				case RELEASE_TO_REFRESH:
					setSelection(0);
					if (offset > 0 && offset < mHeaderHeight) {
						changeState(PULL_TO_REFRESH);
					} else if (offset <= 0) {
						changeState(DONE);
					}
					break;
				default:
					break;
				}
				if (mState == PULL_TO_REFRESH || mState == RELEASE_TO_REFRESH) {
					// The top padding goes from -mHeaderHeight at offset 0 to 0 at a full pull,
					// revealing the header gradually.
					mHeaderView.setPadding(0, offset - mHeaderHeight, 0, 0);
				}
			}
			break;

		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (mState == PULL_TO_REFRESH) {
				changeState(DONE);
			} else if (mState == RELEASE_TO_REFRESH) {
				// The listener is called once, on release. Moves and releases are ignored until
				// onRefreshComplete leaves REFRESHING.
				changeState(REFRESHING);
				if (mOnRefreshListener != null) {
					mOnRefreshListener.OnRefresh();
				}
			}
			// Cleared on every release, so the next touch must again start at item 0.
			mIsRecorded = false;
			break;

		default:
			break;
		}
		return super.onTouchEvent(ev);
	}

	private void changeState(int state) {
		mState = state;
		switch (state) {
		case PULL_TO_REFRESH:
			mProgressBar.setVisibility(View.GONE);
			mTipsTextView.setText("下拉刷新");
			break;
		case RELEASE_TO_REFRESH:
			mProgressBar.setVisibility(View.GONE);
			mTipsTextView.setText("松开刷新");
			break;
		case REFRESHING:
			// Zero top padding shows the whole header while refreshing.
			mHeaderView.setPadding(0, 0, 0, 0);
			mProgressBar.setVisibility(View.VISIBLE);
			mTipsTextView.setText("正在刷新...");
			break;
		case DONE:
		default:
			mHeaderView.setPadding(0, -mHeaderHeight, 0, 0);
			mProgressBar.setVisibility(View.GONE);
			mTipsTextView.setText("下拉刷新");
			break;
		}
	}

	/**
	 * 刷新结束：收起头部并记下更新时间
	 */
	public void onRefreshComplete() {
		mLastUpdatedTextView.setText("最近更新: " + mFormat.format(new Date()));
		mLastUpdatedTextView.setVisibility(View.VISIBLE);
		// The last-updated line was GONE when the height was first measured. The header is
		// measured again now that the line is visible, so the hiding padding matches the new
		// height.
		measureHeader();
		changeState(DONE);
	}
}
