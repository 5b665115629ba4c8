/*
 * Lays out a header directly above a content view and moves both by the position kept in a
 * PtrIndicator. dispatchTouchEvent turns drags past the touch slop into movePos calls, but only
 * pulls down while the PtrHandler allows it. updatePos shifts both views, moves the status between
 * INIT and PREPARE, and notifies every PtrUIHandler. On release or autoRefresh, a ScrollChecker
 * animates the position to the header's resting height or back to 0, and its finish callback
 * closes the cycle. The status runs INIT, PREPARE, LOADING, COMPLETE and back to INIT; only
 * refreshComplete leaves LOADING.
 */
package cn.fenterel.banquet.views.ptr.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import cn.fenterel.banquet.views.ptr.indicator.PtrIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * 下拉刷新容器：一个头部加一个内容（布局里写在本控件下的那个子控件）。
 * 内容在顶部时下拉，头部随之露出；松手时超过刷新线就进入刷新状态并回调
 * PtrHandler.onRefreshBegin，头部停在可见位置，直到 refreshComplete() 收回。
 */
public class PtrFrameLayout extends ViewGroup {

	// 状态
	public final static byte PTR_STATUS_INIT = 1;
	public final static byte PTR_STATUS_PREPARE = 2;
	public final static byte PTR_STATUS_LOADING = 3;
	public final static byte PTR_STATUS_COMPLETE = 4;

	/** 回到刷新位置的时间 */
	private static final int DURATION_TO_BACK_REFRESH = 200;
	/** 收回头部的时间 */
	private static final int DURATION_TO_CLOSE_HEADER = 500;

	private byte mStatus = PTR_STATUS_INIT;

	private View mHeaderView;
	private View mContent;
	private PtrHandler mPtrHandler;
	/**
	 * Handlers in registration order; addPtrUIHandler skips null and duplicates.
	 */
	private List<PtrUIHandler> mPtrUIHandlers = new ArrayList<PtrUIHandler>();
	private PtrIndicator mPtrIndicator = new PtrIndicator();
	private ScrollChecker mScrollChecker;

	private int mTouchSlop;
	/**
	 * The y of the down event, used only for the touch-slop test. The indicator tracks the
	 * per-move steps separately.
	 */
	private float mDownY;
	/** 本次按下后是否已开始拖动 */
	private boolean mIsDragging = false;
	/**
	 * Makes sure the cancel sent to the children when the content starts moving goes out only once
	 * per press.
	 */
	private boolean mHasSendCancelEvent = false;
	/**
	 * A private copy of the latest move event, used as the template for the cancel events built
	 * here. It is recycled when it is replaced.
	 */
	private MotionEvent mLastMoveEvent;

	public PtrFrameLayout(Context context) {
		this(context, null);
	}

	public PtrFrameLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PtrFrameLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mScrollChecker = new ScrollChecker();
		// The platform's minimum drag distance, scaled to this display.
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// 布局里写的子控件就是内容，头部由代码加入
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child != mHeaderView) {
				mContent = child;
				break;
			}
		}
		if (mHeaderView != null) {
			// Moves the header to the end of the child list, so it is drawn above the content.
			mHeaderView.bringToFront();
		}
	}

	/**
	 * 设置头部，旧头部被移除。
	 */
	public void setHeaderView(View header) {
		if (mHeaderView != null && header != null && mHeaderView != header) {
			removeView(mHeaderView);
		}
		ViewGroup.LayoutParams lp = header.getLayoutParams();
		if (lp == null) {
			// The default is MarginLayoutParams, because measuring and laying out cast to that
			// type.
			lp = new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			header.setLayoutParams(lp);
		}
		mHeaderView = header;
		addView(header);
	}

	public View getContentView() {
		return mContent;
	}

	public void setPtrHandler(PtrHandler ptrHandler) {
		mPtrHandler = ptrHandler;
	}

	public void addPtrUIHandler(PtrUIHandler ptrUIHandler) {
		if (ptrUIHandler != null && !mPtrUIHandlers.contains(ptrUIHandler)) {
			mPtrUIHandlers.add(ptrUIHandler);
		}
	}

	// ---------------------------------------------------------------- 测量与布局

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Sets this layout's own size from the specs; the children are then measured against the
		// same specs.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (mHeaderView != null) {
			measureChildWithMargins(mHeaderView, widthMeasureSpec, 0, heightMeasureSpec, 0);
			MarginLayoutParams lp = (MarginLayoutParams) mHeaderView.getLayoutParams();
			// The header height including margins feeds the indicator, which derives the refresh
			// line and the loading position from it. Example: a 60 px header with 10 px top and
			// bottom margins gives 80.
			mPtrIndicator.setHeaderHeight(mHeaderView.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
		}
		if (mContent != null) {
			measureChildWithMargins(mContent, widthMeasureSpec, 0, heightMeasureSpec, 0);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Both children are shifted by the current pull position, so a new layout pass keeps them
		// where the drag left them. At 0 the header sits entirely above the top padding.
		int offset = mPtrIndicator.getCurrentPosY();
		int paddingLeft = getPaddingLeft();
		int paddingTop = getPaddingTop();
		if (mHeaderView != null) {
			MarginLayoutParams lp = (MarginLayoutParams) mHeaderView.getLayoutParams();
			int left = paddingLeft + lp.leftMargin;
			// Example: at position 30 with an 80 px header, the header's top is paddingTop +
			// topMargin - 50, so its last 30 px show.
			int top = paddingTop + lp.topMargin + offset - mPtrIndicator.getHeaderHeight();
			mHeaderView.layout(left, top, left + mHeaderView.getMeasuredWidth(), top + mHeaderView.getMeasuredHeight());
		}
		if (mContent != null) {
			MarginLayoutParams lp = (MarginLayoutParams) mContent.getLayoutParams();
			int left = paddingLeft + lp.leftMargin;
			int top = paddingTop + lp.topMargin + offset;
			mContent.layout(left, top, left + mContent.getMeasuredWidth(), top + mContent.getMeasuredHeight());
		}
	}

	@Override
	protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
		return p instanceof MarginLayoutParams;
	}

	@Override
	protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
		return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
	}

	@Override
	protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
		return new MarginLayoutParams(p);
	}

	@Override
	public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
		return new MarginLayoutParams(getContext(), attrs);
	}

	// ---------------------------------------------------------------- 触摸

	@Override
	public boolean dispatchTouchEvent(MotionEvent e) {
		// When disabled, or without both a header and content, events pass through untouched.
		if (!isEnabled() || mContent == null || mHeaderView == null) {
			return super.dispatchTouchEvent(e);
		}
		switch (e.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mHasSendCancelEvent = false;
			mIsDragging = false;
			mDownY = e.getY();
			mPtrIndicator.onPressDown(e.getY());
			// A running header animation is stopped so the finger takes over. The down event still
			// reaches the children and is reported as handled, so the rest of the gesture comes
			// here.
			mScrollChecker.abortIfWorking();
			super.dispatchTouchEvent(e);
			return true;

		case MotionEvent.ACTION_MOVE:
			// 事件分发后会被回收，留一份副本给取消事件用
			if (mLastMoveEvent != null) {
				mLastMoveEvent.recycle();
			}
			// The indicator's step is updated before the slop test, so the first drag step after
			// the slop is only the last move's delta, not the distance since the press.
			mLastMoveEvent = MotionEvent.obtain(e);
			mPtrIndicator.onMove(e.getY());
			if (!mIsDragging) {
				// 超过系统的滑动距离才算拖动，点击列表项时的轻微抖动不会拉出头部
				if (Math.abs(e.getY() - mDownY) < mTouchSlop) {
					return super.dispatchTouchEvent(e);
				}
				mIsDragging = true;
			}
			float offsetY = mPtrIndicator.getOffsetY();
			// A zero step counts as upward, and an upward step only moves the layout while the
			// header is showing.
			boolean moveDown = offsetY > 0;
			boolean moveUp = !moveDown;
			boolean canMoveUp = mPtrIndicator.hasLeftStartPosition();

			// 内容没到顶时交给内容自己滚动
			if (moveDown && mPtrHandler != null && !mPtrHandler.checkCanDoRefresh(this, mContent, mHeaderView)) {
				return super.dispatchTouchEvent(e);
			}
			if ((moveUp && canMoveUp) || moveDown) {
				// Consumed, so the children do not scroll while the header moves.
				movePos(offsetY);
				return true;
			}
			return super.dispatchTouchEvent(e);

		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mPtrIndicator.onRelease();
			// Only a release with the header showing is handled here. A release at 0 passes
			// through, so taps reach the children.
			if (mPtrIndicator.hasLeftStartPosition()) {
				onRelease();
				// The children get a cancel instead of the up event, so no click fires after a
				// pull.
				if (mPtrIndicator.hasMovedAfterPressedDown()) {
					sendCancelEvent();
					return true;
				}
			}
			return super.dispatchTouchEvent(e);

		default:
			return super.dispatchTouchEvent(e);
		}
	}

	/**
	 * 内容开始随手指移动后，给子控件发一个取消事件，避免松手时触发列表项点击。
	 */
	private void sendCancelEvent() {
		if (mLastMoveEvent == null) {
			return;
		}
		MotionEvent last = mLastMoveEvent;
		// The cancel copies the time and position of the last move and carries only one pointer.
		MotionEvent e = MotionEvent.obtain(last.getDownTime(), last.getEventTime(), MotionEvent.ACTION_CANCEL,
				last.getX(), last.getY(), last.getMetaState());
		// Dispatched through super, so it goes straight to the children without this class's own
		// handling.
		super.dispatchTouchEvent(e);
		e.recycle();
	}

	/**
	 * 按偏移量移动内容和头部，不会越过顶部。
	 */
	private void movePos(float deltaY) {
		// Upward steps at 0 are dropped.
		if (deltaY < 0 && mPtrIndicator.isInStartPosition()) {
			return;
		}
		// The (int) cast truncates, so steps smaller than 1 px do nothing. Example: at position 5,
		// a step of -12 gives -7, which is clamped to 0.
		int to = mPtrIndicator.getCurrentPosY() + (int) deltaY;
		if (mPtrIndicator.willOverTop(to)) {
			to = PtrIndicator.POS_START;
		}
		mPtrIndicator.setCurrentPos(to);
		// The actual movement after clamping, which can be smaller than deltaY.
		int change = to - mPtrIndicator.getLastPosY();
		updatePos(change);
	}

	private void updatePos(int change) {
		// No movement means no status change and no callbacks.
		if (change == 0) {
			return;
		}
		boolean isUnderTouch = mPtrIndicator.isUnderTouch();

		// 一旦开始移动，取消子控件的触摸
		if (isUnderTouch && !mHasSendCancelEvent && mPtrIndicator.hasMovedAfterPressedDown()) {
			mHasSendCancelEvent = true;
			sendCancelEvent();
		}

		// 离开初始位置：准备刷新
		if (mPtrIndicator.hasJustLeftStartPosition() && mStatus == PTR_STATUS_INIT) {
			mStatus = PTR_STATUS_PREPARE;
			for (PtrUIHandler handler : mPtrUIHandlers) {
				handler.onUIRefreshPrepare(this);
			}
		}

		// 回到初始位置
		if (mPtrIndicator.hasJustBackToStartPosition()) {
			tryToNotifyReset();
		}

		// offsetTopAndBottom moves the children without a layout pass. onLayout uses the same
		// indicator position, so the two agree.
		mHeaderView.offsetTopAndBottom(change);
		mContent.offsetTopAndBottom(change);
		invalidate();

		for (PtrUIHandler handler : mPtrUIHandlers) {
			// Handlers receive the status after the transitions above.
			handler.onUIPositionChange(this, isUnderTouch, mStatus, mPtrIndicator);
		}
	}

	/**
	 * 松手：超过刷新线就开始刷新，否则收回。
	 */
	private void onRelease() {
		// A pull made while not in PREPARE, for example during COMPLETE, falls through to closing
		// the header.
		if (mStatus == PTR_STATUS_PREPARE && mPtrIndicator.isOverOffsetToRefresh()) {
			mStatus = PTR_STATUS_LOADING;
			// The header animates to its full height while the refresh callbacks run.
			mScrollChecker.tryToScrollTo(mPtrIndicator.getOffsetToKeepHeaderWhileLoading(), DURATION_TO_BACK_REFRESH);
			performRefresh();
		} else if (mStatus == PTR_STATUS_LOADING) {
			// 刷新中，头部回到刷新位置；推得比头部还高时保持原位
			if (mPtrIndicator.isOverOffsetToKeepHeaderWhileLoading()) {
				mScrollChecker.tryToScrollTo(mPtrIndicator.getOffsetToKeepHeaderWhileLoading(), DURATION_TO_BACK_REFRESH);
			}
		} else {
			mScrollChecker.tryToScrollTo(PtrIndicator.POS_START, DURATION_TO_CLOSE_HEADER);
		}
	}

	private void performRefresh() {
		for (PtrUIHandler handler : mPtrUIHandlers) {
			handler.onUIRefreshBegin(this);
		}
		if (mPtrHandler != null) {
			mPtrHandler.onRefreshBegin(this);
		}
	}

	/**
	 * 回到初始位置后复位状态。
	 */
	private boolean tryToNotifyReset() {
		// Reset only happens once the position is back at 0. LOADING is never reset here, so a
		// refresh stays active until refreshComplete.
		if ((mStatus == PTR_STATUS_COMPLETE || mStatus == PTR_STATUS_PREPARE) && mPtrIndicator.isInStartPosition()) {
			for (PtrUIHandler handler : mPtrUIHandlers) {
				handler.onUIReset(this);
			}
			mStatus = PTR_STATUS_INIT;
			return true;
		}
		return false;
	}

	private void onPtrScrollFinish() {
		// Runs when an animation ends. After reaching the loading spot nothing happens, because
		// the status is LOADING. A completed refresh that is still showing starts closing, and at
		// 0 the status resets.
		if (mPtrIndicator.hasLeftStartPosition() && mStatus == PTR_STATUS_COMPLETE) {
			mScrollChecker.tryToScrollTo(PtrIndicator.POS_START, DURATION_TO_CLOSE_HEADER);
		} else {
			tryToNotifyReset();
		}
	}

	/**
	 * 刷新结束：头部显示完成并收回。
	 */
	public final void refreshComplete() {
		// Does nothing unless a refresh is running, so extra calls have no effect.
		if (mStatus != PTR_STATUS_LOADING) {
			return;
		}
		mStatus = PTR_STATUS_COMPLETE;
		for (PtrUIHandler handler : mPtrUIHandlers) {
			handler.onUIRefreshComplete(this);
		}
		// The release then reaches onRelease's closing branch.
		if (mPtrIndicator.isUnderTouch()) {
			// 手指还按着，松手时再收回
			return;
		}
		if (mPtrIndicator.isInStartPosition()) {
			tryToNotifyReset();
		} else {
			mScrollChecker.tryToScrollTo(PtrIndicator.POS_START, DURATION_TO_CLOSE_HEADER);
		}
	}

	/**
	 * 不用手指，直接开始刷新：头部滑出并回调 onRefreshBegin。正在刷新时不做任何事。
	 */
	public void autoRefresh() {
		if (mStatus == PTR_STATUS_COMPLETE) {
			// 上次的头部还在收回，直接复位
			mScrollChecker.abortIfWorking();
			for (PtrUIHandler handler : mPtrUIHandlers) {
				handler.onUIReset(this);
			}
			mStatus = PTR_STATUS_INIT;
		}
		if (mStatus != PTR_STATUS_INIT) {
			return;
		}
		// PREPARE is set only so the handlers can prepare; the status moves straight on to
		// LOADING.
		mStatus = PTR_STATUS_PREPARE;
		for (PtrUIHandler handler : mPtrUIHandlers) {
			handler.onUIRefreshPrepare(this);
		}
		mStatus = PTR_STATUS_LOADING;
		// If the header has not been measured yet, its resting height is 0. In that case no
		// animation runs, but the refresh still begins.
		mScrollChecker.tryToScrollTo(mPtrIndicator.getOffsetToKeepHeaderWhileLoading(), DURATION_TO_BACK_REFRESH);
		performRefresh();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Removes pending animation steps so none run after detach.
		mScrollChecker.abortIfWorking();
	}

	/**
	 * 用 Scroller 把位置平滑移到目标处，每 16ms 走一步。
	 */
	class ScrollChecker implements Runnable {

		private static final int FRAME_INTERVAL = 16;
		/**
		 * The scroller value at the previous step. movePos receives differences, so the scroller
		 * runs from 0 to the distance instead of between absolute positions.
		 */
		private int mLastFlingY;
		private Scroller mScroller;
		private boolean mIsRunning = false;

		ScrollChecker() {
			mScroller = new Scroller(getContext());
		}

		@Override
		public void run() {
			// The final step still applies the remaining delta, so the position lands exactly on
			// the target.
			boolean finish = !mScroller.computeScrollOffset() || mScroller.isFinished();
			int curY = mScroller.getCurrY();
			int deltaY = curY - mLastFlingY;
			if (!finish) {
				mLastFlingY = curY;
				movePos(deltaY);
				// Reposts itself every 16 ms through the view's message queue.
				postDelayed(this, FRAME_INTERVAL);
			} else {
				// 补上最后一段距离
				movePos(deltaY);
				mIsRunning = false;
				removeCallbacks(this);
				onPtrScrollFinish();
			}
		}

		void abortIfWorking() {
			if (mIsRunning) {
				if (!mScroller.isFinished()) {
					mScroller.forceFinished(true);
				}
				mIsRunning = false;
				removeCallbacks(this);
			}
		}

		void tryToScrollTo(int to, int duration) {
			// Already at the target, so nothing is scheduled and onPtrScrollFinish is not called.
			if (mPtrIndicator.getCurrentPosY() == to) {
				return;
			}
			int start = mPtrIndicator.getCurrentPosY();
			int distance = to - start;
			// A running animation is replaced: its pending step is removed and the scroller is
			// stopped before the new one starts.
			removeCallbacks(this);
			mLastFlingY = 0;
			if (!mScroller.isFinished()) {
				mScroller.forceFinished(true);
			}
			// Example: from position 80 to 0, the scroller runs from 0 to -80 over the duration,
			// and each step moves the position by the difference from the previous value.
			mScroller.startScroll(0, 0, 0, distance, duration);
			mIsRunning = true;
			postDelayed(this, FRAME_INTERVAL);
		}
	}
}
