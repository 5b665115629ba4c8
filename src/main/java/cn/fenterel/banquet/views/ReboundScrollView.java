/*
 * Handles touches in dispatchTouchEvent before ScrollView sees them. It moves the first child with
 * translationY while an edge drag is in progress, and animates it back on release.
 */
package cn.fenterel.banquet.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

/**
 * 有回弹效果的 ScrollView：滚到顶再往下拉或滚到底再往上推时，内容跟着手指移动一半距离，
 * 松手后弹回原位。
 */
public class ReboundScrollView extends ScrollView {

	/** 手指移动距离和内容移动距离之比 */
	private static final float MOVE_FACTOR = 0.5f;
	/** 弹回时间 */
	private static final int ANIM_TIME = 300;

	private View contentView;
	private float startY;
	/** 本次拖动是否在拉出内容 */
	private boolean isMoved = false;
	private boolean canPullDown = false;
	private boolean canPullUp = false;

	public ReboundScrollView(Context context) {
		super(context);
	}

	public ReboundScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ReboundScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Only the first child is used; if no child exists after inflation, contentView stays null
		// and the view acts as a plain ScrollView.
		if (getChildCount() > 0) {
			contentView = getChildAt(0);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (contentView == null) {
			return super.dispatchTouchEvent(ev);
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// Cancelling stops a running bounce so a new drag can take over the translation.
			contentView.animate().cancel();
			canPullDown = isCanPullDown();
			canPullUp = isCanPullUp();
			startY = ev.getY();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (isMoved) {
				// 弹回原位
				contentView.animate().translationY(0).setDuration(ANIM_TIME).start();
				canPullDown = false;
				canPullUp = false;
				isMoved = false;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			// When the drag did not start at an edge, the start point and edge flags are refreshed
			// on each move. A scroll that reaches an edge therefore begins pulling from there.
			if (!canPullDown && !canPullUp) {
				startY = ev.getY();
				canPullDown = isCanPullDown();
				canPullUp = isCanPullUp();
				break;
			}
			int deltaY = (int) (ev.getY() - startY);
			// When the content is no taller than the view, both flags are true, so a drag in
			// either direction pulls it.
			boolean shouldMove = (canPullDown && deltaY > 0) || (canPullUp && deltaY < 0)
					|| (canPullUp && canPullDown);
			if (shouldMove) {
				// A 100px drag moves the content 50px. Returning true keeps ScrollView from
				// scrolling during the pull.
				contentView.setTranslationY(deltaY * MOVE_FACTOR);
				isMoved = true;
				return true;
			} else if (isMoved) {
				// 推回了原位，交还给 ScrollView 滚动
				contentView.setTranslationY(0);
				isMoved = false;
			}
			break;
		default:
			break;
		}
		return super.dispatchTouchEvent(ev);
	}

	/** 已滚到顶 */
	private boolean isCanPullDown() {
		return getScrollY() == 0;
	}

	/** 已滚到底 */
	private boolean isCanPullUp() {
		return contentView.getHeight() <= getHeight() + getScrollY();
	}
}
