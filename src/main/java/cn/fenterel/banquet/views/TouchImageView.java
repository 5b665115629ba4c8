/*
 * Adds gesture handling on top of MyImageViewTouchBase. A pinch scales around the fingers, a
 * one-finger drag translates, a double tap toggles between getScaleRate() and twice that, and a
 * single tap goes to the listener or to performClick. Both detectors are built in every
 * constructor but only receive events after initImageView sets mInitialized. intercepted lets an
 * enclosing gallery decide, event by event, who handles it, using the x of the down event.
 */
package cn.fenterel.banquet.views;

import android.content.Context;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * 自己处理手势的大图：双指缩放、放大后拖动、双击放大/还原、单击回调 SingleClickListner。
 * 调用 initImageView 之后才处理手势，之前和 MyImageViewTouchBase 一样只由外部控制。
 * 放在 SlideHorizontalGallery 里时，由 intercepted() 决定这次触摸归画廊还是归图片。
 */
public class TouchImageView extends MyImageViewTouchBase {

	/** 双击放大到适屏倍数的这个倍数 */
	private static final float DOUBLE_TAP_ZOOM = 2f;
	/**
	 * Passed to the base class's zoomTo for double-tap zooms.
	 */
	private static final float DOUBLE_TAP_DURATION = 200f;

	public interface SingleClickListner {
		void singleClick();
	}

	private SingleClickListner mSingleClickListner;
	private boolean mInitialized = false;
	private GestureDetector mGestureDetector;
	private ScaleGestureDetector mScaleDetector;
	/** intercepted() 用：本次按下的位置 */
	private float mDownX;

	public TouchImageView(Context context) {
		super(context);
		initDetectors(context);
	}

	public TouchImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initDetectors(context);
	}

	public TouchImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initDetectors(context);
	}

	private void initDetectors(Context context) {
		mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				return true;
			}

			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				if (mSingleClickListner != null) {
					mSingleClickListner.singleClick();
				} else {
					performClick();
				}
				return true;
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				// The 1.001 factor absorbs float rounding. A scale only just above the fit value
				// still counts as not zoomed, so a double tap then zooms in rather than back out.
				if (getScale() > getScaleRate() * 1.001f) {
					zoomTo(getScaleRate(), e.getX(), e.getY(), DOUBLE_TAP_DURATION);
				} else {
					zoomTo(getScaleRate() * DOUBLE_TAP_ZOOM, e.getX(), e.getY(), DOUBLE_TAP_DURATION);
				}
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				// Drags are ignored while a pinch is in progress, so the two gestures do not fight
				// over the image position.
				if (!mScaleDetector.isInProgress()) {
					postTranslate(-distanceX, -distanceY);
				}
				return true;
			}
		});
		mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				zoomTo(getScale() * detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
				return true;
			}
		});
	}

	public void setSingleClickListner(SingleClickListner listner) {
		mSingleClickListner = listner;
	}

	/**
	 * 按给定的区域（一般是屏幕大小）让整图居中显示，并开始处理手势。
	 * 控件已有尺寸时以控件尺寸为准。
	 */
	public void initImageView(int width, int height) {
		mInitialized = true;
		// Before layout getWidth() is 0, so the given size is written into the base class's view
		// size, which resetMatrix then uses to fit the image.
		if (getWidth() <= 0 || getHeight() <= 0) {
			mViewWidth = width;
			mViewHeight = height;
		}
		resetMatrix();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!mInitialized) {
			return super.onTouchEvent(event);
		}
		// The scale detector sees each event first, so isInProgress is already current when the
		// gesture detector's onScroll reads it.
		mScaleDetector.onTouchEvent(event);
		mGestureDetector.onTouchEvent(event);
		return true;
	}

	/**
	 * 父控件是否应该拦截这个事件：图片没放大，或已拖到边缘还往外拉时返回 true（交给画廊翻页）；
	 * 双指操作或放大后可拖动时返回 false（交给图片）。同一事件多次调用结果相同。
	 */
	public boolean intercepted(MotionEvent ev) {
		// Multi-finger events always stay with the image, so a pinch is never taken for a page
		// swipe.
		if (ev.getPointerCount() > 1) {
			return false;
		}
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			mDownX = ev.getX();
		}
		// An image at or below the fit scale (with the same 1.001 tolerance as the double tap) has
		// nothing to pan, so the parent gets the swipe.
		if (getDrawable() == null || getScale() <= getScaleRate() * 1.001f) {
			return true;
		}
		if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
			// dx is measured from the down point rather than from the previous move, which is why
			// repeated calls for one event agree. Example: with the image's left edge at 0 and the
			// finger 30 px right of the down point, dx is 30 and the gallery takes the event.
			float dx = ev.getX() - mDownX;
			RectF rect = getDisplayRect();
			// 已到左边缘还往右拉，或已到右边缘还往左拉
			if (dx > 0 && rect.left >= 0) {
				return true;
			}
			// The same rule for the right edge, compared against the base class's view width.
			if (dx < 0 && rect.right <= mViewWidth) {
				return true;
			}
		}
		return false;
	}
}
