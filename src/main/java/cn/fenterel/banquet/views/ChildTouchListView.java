/*
 * A ListView that decides, on each down, move and up event, whether its scrolling parent may take
 * the touch, by calling requestDisallowInterceptTouchEvent. Every event then goes on to normal
 * ListView handling.
 */
package cn.fenterel.banquet.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * 放在 ScrollView 里、自己也能滚动的列表：手指按在列表上时不让外层拦截，
 * 列表已滚到顶（往下拉）或到底（往上推）时再交给外层滚动。
 */
public class ChildTouchListView extends ListView {

	private float mLastY;

	public ChildTouchListView(Context context) {
		super(context);
	}

	public ChildTouchListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ChildTouchListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getY();
			getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_MOVE:
			// dy is measured from the previous move, not from the down point. A positive dy means
			// the finger moves down, so canScrollVertically(-1) returning false means the list is
			// already at its top.
			float dy = ev.getY() - mLastY;
			mLastY = ev.getY();
			// 到头了，交给外层
			if ((dy > 0 && !canScrollVertically(-1)) || (dy < 0 && !canScrollVertically(1))) {
				getParent().requestDisallowInterceptTouchEvent(false);
			} else {
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Releasing the lock on up or cancel lets the parent intercept again on the next
			// gesture.
			getParent().requestDisallowInterceptTouchEvent(false);
			break;
		default:
			break;
		}
		return super.dispatchTouchEvent(ev);
	}
}
