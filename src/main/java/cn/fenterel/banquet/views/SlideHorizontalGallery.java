/*
 * Extends Gallery so that a long horizontal fling moves one item through Gallery's d-pad key
 * handling, and a quick short tap reports a click instead of scrolling. On down, the touch
 * handlers record the time and x position; on up, they judge a click as less than 150 ms and less
 * than 30 px of travel. Whether to intercept is left to the TouchImageView in the first child.
 * Saved copies of earlier events stand in when onFling or onScroll receive a null first event.
 */
package cn.fenterel.banquet.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

import cn.fenterel.banquet.R;
import cn.fenterel.banquet.log.Log;

public class SlideHorizontalGallery extends Gallery {
	private float downX;
	private boolean isClick;
	private long lastClickTime;
	private OnTouchListener onTouchListener;
	private MyClickListener myClickListener;
	public SlideHorizontalGallery(Context context) {
		super(context);
	}

	public SlideHorizontalGallery(final Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setSelection(int position) {
		super.setSelection(position);
	}

	private boolean isScrollingLeft(MotionEvent e1, MotionEvent e2) {
		// True when the finger ends more than 100 px to the right of where it started; onFling
		// maps this case to a left key press. For example, a start x of 50 and an end x of 200
		// differ by 150.
		return e2.getX() - e1.getX() > 100;
	}

	private boolean isScrollingRight(MotionEvent e1, MotionEvent e2) {
		return e2.getX() - e1.getX() < -100;
	}

	MotionEvent savedEventFling;

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		boolean i = false;
		// With no first event, the copy saved on the last down is used instead, and the current
		// event replaces it for the next call.
		if (e1 == null) {
			e1 = MotionEvent.obtain(savedEventFling);
			savedEventFling = MotionEvent.obtain(e2);
		}
		if (isScrollingLeft(e1, e2)) {
			i = onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, null);
		} else if (isScrollingRight(e1, e2)) {
			i = onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);
		}

		return i;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		boolean result = true;
		switch (ev.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			lastClickTime = ev.getEventTime();
			downX = ev.getX();
			break;
		case MotionEvent.ACTION_UP:
			// For example, down at 1000 ms and x 40, then up at 1100 ms and x 55, gives 100 ms and
			// 15 px, which counts as a click.
			isClick = (ev.getEventTime() - lastClickTime) < 150 && Math.abs(downX - ev.getX()) < 30;
			break;
		default:
			break;
		}

		// A click goes only to the click listener and skips the Gallery's own handling; result
		// stays true, so the event counts as consumed.
		if (ev.getAction() == MotionEvent.ACTION_UP && isClick && myClickListener != null) {
			myClickListener.onClick();
		} else {
			if (null != onTouchListener) {
				if (ev.getAction() == MotionEvent.ACTION_UP) {
					onTouchListener.onTouchUP();
				} else {
					onTouchListener.onTouch();
				}
			}
			result = super.onTouchEvent(ev);
		}
		return result;
	}

	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean result = true;

		switch (ev.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			lastClickTime = ev.getEventTime();
			break;
		case MotionEvent.ACTION_UP:
			isClick = (ev.getEventTime() - lastClickTime) < 150 && Math.abs(downX - ev.getX()) < 30;
			break;
		case MotionEvent.ACTION_CANCEL:
			isClick = (ev.getEventTime() - lastClickTime) < 150 && Math.abs(downX - ev.getX()) < 30;
			break;
		default:
			break;
		}
		if (ev.getAction() == MotionEvent.ACTION_UP && isClick && myClickListener != null) {
			myClickListener.onClick();
		} else {
			// With no child yet there is no image view to ask, so the Gallery's default
			// interception applies.
			if (getChildAt(0) == null) {
				return super.onInterceptTouchEvent(ev);
			}
			TouchImageView iv = (TouchImageView) getChildAt(0).findViewById(R.id.iv_bigpic);

			if (ev.getAction() == MotionEvent.ACTION_DOWN) {
				// Copies of the down event seed the saved events that onScroll and onFling fall
				// back on.
				savedEvent = MotionEvent.obtain(ev);
				savedEventFling = MotionEvent.obtain(ev);
			}
			Log.d("eee", "iv.isEdge()=====" + iv.intercepted(ev));

			// The image view's intercepted answer alone decides whether the gallery takes over the
			// gesture.
			result = iv.intercepted(ev);
		}
		return result;
	}

	boolean toTheLeftSide = false;

	public OnTouchListener getOnTouchListener() {
		return onTouchListener;
	}

	public void setOnTouchListener(OnTouchListener onTouchListener) {
		this.onTouchListener = onTouchListener;
	}

	public interface OnTouchListener {
		public void onTouchUP();

		public void onTouch();
	}

	MotionEvent savedEvent;

	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		int selected = getSelectedItemPosition();
		// At positions 1 or lower with a negative distanceX, the listener gets onTouchUP and
		// toTheLeftSide is set; in every other case the flag is cleared and the listener gets
		// onTouch.
		if (selected <= 1 && distanceX < 0) {
			if (null != onTouchListener) {
				onTouchListener.onTouchUP();
			}
			toTheLeftSide = true;

		} else {
			toTheLeftSide = false;
			if (null != onTouchListener) {
				onTouchListener.onTouch();
			}
		}
		float dx = distanceX;
		if((e1==null)){
			e1=MotionEvent.obtain(savedEvent);
			dx = e1.getRawX()-e2.getRawX();
			savedEvent=MotionEvent.obtain(e2);
		}
	
		// When e1 is null, the offset from the saved event to e2 replaces distanceX, and the saved
		// event then moves on to e2. For example, a saved rawX 300 now at 250 passes 50.
		return super.onScroll(e1, e2, dx, distanceY);
	}

	public void setMyOnClickListener(MyClickListener myClickListener) {
		this.myClickListener = myClickListener;

	}

	public interface MyClickListener {
		void onClick();
	}
}
