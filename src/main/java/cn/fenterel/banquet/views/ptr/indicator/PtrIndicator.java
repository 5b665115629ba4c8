/*
 * Holds the pull-to-refresh position that the frame layout reads and writes. Touch events update
 * the last finger y and the resistance-scaled step, setCurrentPos keeps the current and previous
 * positions, and the query methods compare these with the start position and the refresh line. The
 * refresh line is derived from the header height, so setHeaderHeight must run before those
 * comparisons mean anything.
 */
package cn.fenterel.banquet.views.ptr.indicator;

/**
 * 记录下拉的位置：头部高度、当前/上次位置、手指是否按下。
 * 位置以像素计，0 为内容的原始位置，正数为内容向下移动的距离。
 */
public class PtrIndicator {

	public final static int POS_START = 0;

	/** 手指移动距离除以阻力得到内容移动距离 */
	private float mResistance = 1.7f;
	/** 下拉超过头部高度的这个倍数才刷新 */
	private float mRatioOfHeaderHeightToRefresh = 1.2f;

	private int mHeaderHeight;
	private int mOffsetToRefresh = 0;
	private int mCurrentPos = POS_START;
	private int mLastPos = POS_START;
	private int mPressedPos = 0;
	private boolean mIsUnderTouch = false;

	private float mLastMoveY;
	private float mOffsetY;

	public void onPressDown(float y) {
		mIsUnderTouch = true;
		// The position at press time lets hasMovedAfterPressedDown tell a real drag from a tap.
		mPressedPos = mCurrentPos;
		mLastMoveY = y;
	}

	public void onMove(float y) {
		// Each step is taken from the previous move, not from the press. Example: a finger moving
		// 17 px down gives an offset of 10 with resistance 1.7.
		mOffsetY = (y - mLastMoveY) / mResistance;
		mLastMoveY = y;
	}

	public void onRelease() {
		mIsUnderTouch = false;
	}

	/** 本次移动后内容应移动的距离（已除以阻力） */
	public float getOffsetY() {
		return mOffsetY;
	}

	public boolean isUnderTouch() {
		return mIsUnderTouch;
	}

	public void setHeaderHeight(int height) {
		mHeaderHeight = height;
		// Truncated to whole pixels. Example: a 100 px header puts the refresh line at 120 px.
		mOffsetToRefresh = (int) (mHeaderHeight * mRatioOfHeaderHeightToRefresh);
	}

	public int getHeaderHeight() {
		return mHeaderHeight;
	}

	/** 刷新时头部停留的位置：整个头部可见 */
	public int getOffsetToKeepHeaderWhileLoading() {
		return mHeaderHeight;
	}

	public void setCurrentPos(int current) {
		// Keeping the previous position lets the just-left, just-back and line-crossing checks
		// compare the last two positions.
		mLastPos = mCurrentPos;
		mCurrentPos = current;
	}

	public int getCurrentPosY() {
		return mCurrentPos;
	}

	public int getLastPosY() {
		return mLastPos;
	}

	public boolean isInStartPosition() {
		return mCurrentPos == POS_START;
	}

	public boolean hasLeftStartPosition() {
		return mCurrentPos > POS_START;
	}

	public boolean hasJustLeftStartPosition() {
		// True only on the step that moves away from 0.
		return mLastPos == POS_START && hasLeftStartPosition();
	}

	public boolean hasJustBackToStartPosition() {
		return mLastPos != POS_START && isInStartPosition();
	}

	public boolean hasMovedAfterPressedDown() {
		// Any change of position since the press counts, whether the finger or an animation caused
		// it.
		return mCurrentPos != mPressedPos;
	}

	public boolean willOverTop(int to) {
		return to < POS_START;
	}

	public boolean isOverOffsetToRefresh() {
		return mCurrentPos >= mOffsetToRefresh;
	}

	public boolean isOverOffsetToKeepHeaderWhileLoading() {
		return mCurrentPos > getOffsetToKeepHeaderWhileLoading();
	}

	/** 本次移动是否从上往下越过了刷新线 */
	public boolean crossRefreshLineFromTopToBottom() {
		return mLastPos < mOffsetToRefresh && mCurrentPos >= mOffsetToRefresh;
	}

	/** 本次移动是否从下往上越过了刷新线 */
	public boolean crossRefreshLineFromBottomToTop() {
		return mLastPos >= mOffsetToRefresh && mCurrentPos < mOffsetToRefresh;
	}
}
