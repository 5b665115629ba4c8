/*
 * Displays an image through a matrix made of two parts. mBaseMatrix fits the whole drawable,
 * centred, into the padded area, and mSuppMatrix holds the user's pinches, double-tap zooms and
 * drags on top of it. Every change goes through checkAndDisplayMatrix. It first shifts mSuppMatrix
 * so the image covers the view or is centred in it, records which horizontal edge has been
 * reached, and then applies the combined matrix. onScroll uses that recorded edge to decide when
 * the parent may take over the swipe.
 */
package cn.fenterel.banquet.views.imagetool;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewParent;
import android.widget.ImageView;

/**
 * 可缩放的图片：整图居中显示，双指缩放，双击放大/还原，放大后拖动，单击触发 OnClickListener。
 * 放在 ViewPager 里时，图片没放大或已拖到边缘，横滑交给 ViewPager 翻页。
 */
public class PhotoView extends ImageView {

	/** 相对整图居中时的缩放倍数 */
	private static final float MIN_SCALE = 1f;
	/**
	 * A double tap toggles between MIN_SCALE and MID_SCALE, and pinching is clamped to the range
	 * MIN_SCALE to MAX_SCALE.
	 */
	private static final float MID_SCALE = 2f;
	private static final float MAX_SCALE = 3f;
	private static final int ZOOM_DURATION = 200;

	/**
	 * Which horizontal image edges touch the view edges after the last bounds check. EDGE_BOTH
	 * means the image is no wider than the view.
	 */
	private static final int EDGE_NONE = -1;
	private static final int EDGE_LEFT = 0;
	private static final int EDGE_RIGHT = 1;
	private static final int EDGE_BOTH = 2;

	/** 整图居中 */
	private Matrix mBaseMatrix;
	/** 用户的缩放和平移 */
	private Matrix mSuppMatrix;
	/**
	 * Reused result of getDrawMatrix: the base matrix followed by the supplementary one.
	 */
	private Matrix mDrawMatrix;
	/**
	 * Scratch array for reading values out of mSuppMatrix.
	 */
	private final float[] mMatrixValues = new float[9];
	private final RectF mDisplayRect = new RectF();
	private int mScrollEdge = EDGE_BOTH;

	private GestureDetector mGestureDetector;
	private ScaleGestureDetector mScaleDetector;

	public PhotoView(Context context) {
		this(context, null);
	}

	public PhotoView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PhotoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mBaseMatrix = new Matrix();
		mSuppMatrix = new Matrix();
		mDrawMatrix = new Matrix();
		// setImageMatrix only takes effect with the MATRIX scale type.
		super.setScaleType(ScaleType.MATRIX);
		mGestureDetector = new GestureDetector(context, new GestureListener());
		mScaleDetector = new ScaleGestureDetector(context, new ScaleListener());
		// Runs here as well, because a drawable set during ImageView's constructor skipped the fit
		// while the matrices did not yet exist.
		updateBaseMatrix();
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		// 父类构造时也会调到这里，那时矩阵还没建
		if (mBaseMatrix != null) {
			updateBaseMatrix();
		}
	}

	@Override
	public void setImageResource(int resId) {
		super.setImageResource(resId);
		if (mBaseMatrix != null) {
			updateBaseMatrix();
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// A new size refits the image and discards the user's zoom and pan.
		updateBaseMatrix();
	}

	/**
	 * 当前缩放倍数，1 为整图居中
	 */
	public float getScale() {
		// Reads only mSuppMatrix, so 1 means the fitted size whatever the base scale is. This code
		// only scales and translates, so MSCALE_X is the scale.
		mSuppMatrix.getValues(mMatrixValues);
		return mMatrixValues[Matrix.MSCALE_X];
	}

	private int getViewWidth() {
		return getWidth() - getPaddingLeft() - getPaddingRight();
	}

	private int getViewHeight() {
		return getHeight() - getPaddingTop() - getPaddingBottom();
	}

	/**
	 * 整图居中放进控件，用户缩放清零
	 */
	private void updateBaseMatrix() {
		Drawable d = getDrawable();
		if (d == null) {
			return;
		}
		float viewWidth = getViewWidth();
		float viewHeight = getViewHeight();
		int drawableWidth = d.getIntrinsicWidth();
		int drawableHeight = d.getIntrinsicHeight();
		// Both matrices are reset even when a size is unknown, so a new drawable always starts
		// unzoomed. With any size at zero, the base stays identity and the image is drawn at its
		// intrinsic size.
		mBaseMatrix.reset();
		mSuppMatrix.reset();
		if (viewWidth > 0 && viewHeight > 0 && drawableWidth > 0 && drawableHeight > 0) {
			// The smaller ratio fits the whole image. Example: a 400x200 drawable in a 200x200
			// view gives min(0.5, 1) = 0.5, so the image is 200x100 and is moved down by
			// (200-100)/2 = 50.
			float scale = Math.min(viewWidth / drawableWidth, viewHeight / drawableHeight);
			mBaseMatrix.postScale(scale, scale);
			mBaseMatrix.postTranslate((viewWidth - drawableWidth * scale) / 2f,
					(viewHeight - drawableHeight * scale) / 2f);
		}
		checkAndDisplayMatrix();
	}

	private Matrix getDrawMatrix() {
		mDrawMatrix.set(mBaseMatrix);
		mDrawMatrix.postConcat(mSuppMatrix);
		return mDrawMatrix;
	}

	private RectF getDisplayRect(Matrix matrix) {
		Drawable d = getDrawable();
		if (d == null) {
			return null;
		}
		mDisplayRect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		// Maps the drawable's bounds through the matrix to get where the image sits on screen. The
		// same RectF is reused and returned, so callers must read it before the next call.
		matrix.mapRect(mDisplayRect);
		return mDisplayRect;
	}

	private void checkAndDisplayMatrix() {
		checkMatrixBounds();
		setImageMatrix(getDrawMatrix());
	}

	/**
	 * 比控件小的方向居中，比控件大的方向不留白边，并记下左右是否到边
	 */
	private void checkMatrixBounds() {
		RectF rect = getDisplayRect(getDrawMatrix());
		if (rect == null) {
			return;
		}
		float height = rect.height();
		float width = rect.width();
		float deltaX = 0;
		float deltaY = 0;
		int viewHeight = getViewHeight();
		int viewWidth = getViewWidth();
		// Vertically, an image that fits is centred; otherwise a gap at the top or the bottom is
		// closed by shifting the image.
		if (height <= viewHeight) {
			deltaY = (viewHeight - height) / 2 - rect.top;
		} else if (rect.top > 0) {
			deltaY = -rect.top;
		} else if (rect.bottom < viewHeight) {
			deltaY = viewHeight - rect.bottom;
		}
		// Horizontally the same rule applies, and the edge state is recorded. Example: an image
		// 600 wide in a 400 wide view with its left edge at 20 gets deltaX = -20 and EDGE_LEFT.
		if (width <= viewWidth) {
			deltaX = (viewWidth - width) / 2 - rect.left;
			mScrollEdge = EDGE_BOTH;
		} else if (rect.left >= 0) {
			deltaX = -rect.left;
			mScrollEdge = EDGE_LEFT;
		} else if (rect.right <= viewWidth) {
			deltaX = viewWidth - rect.right;
			mScrollEdge = EDGE_RIGHT;
		} else {
			mScrollEdge = EDGE_NONE;
		}
		// The correction goes into mSuppMatrix, so the getDrawMatrix call that follows in
		// checkAndDisplayMatrix already includes it.
		mSuppMatrix.postTranslate(deltaX, deltaY);
	}

	/**
	 * 以 (focalX, focalY) 为中心平滑缩放到 scale
	 */
	private void zoomTo(final float scale, final float focalX, final float focalY) {
		final float startScale = getScale();
		final long startTime = SystemClock.uptimeMillis();
		Compat.postOnAnimation(this, new Runnable() {
			@Override
			public void run() {
				// t is the elapsed fraction of ZOOM_DURATION, capped at 1. The target scale is
				// interpolated linearly from the starting scale.
				float t = Math.min(1f, (SystemClock.uptimeMillis() - startTime) / (float) ZOOM_DURATION);
				float target = startScale + t * (scale - startScale);
				// postScale multiplies, so each step is the ratio of the target scale to the
				// current scale. Example: zooming from 1 to 2, at t = 0.5 the target is 1.5, and
				// from a current scale of 1.2 the step is 1.25.
				float deltaScale = target / getScale();
				mSuppMatrix.postScale(deltaScale, deltaScale, focalX, focalY);
				checkAndDisplayMatrix();
				if (t < 1f) {
					// Reposts itself on each animation frame until t reaches 1.
					Compat.postOnAnimation(PhotoView.this, this);
				}
			}
		});
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Without a drawable the view behaves as a plain ImageView.
		if (getDrawable() == null) {
			return super.onTouchEvent(event);
		}
		ViewParent parent = getParent();
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN && parent != null) {
			// 先不让 ViewPager 拦截，拖动到边缘时再放开
			parent.requestDisallowInterceptTouchEvent(true);
		}
		// The scale detector runs first, so isInProgress is already current when onScroll reads
		// it.
		mScaleDetector.onTouchEvent(event);
		mGestureDetector.onTouchEvent(event);
		// Every event is consumed, so the rest of the gesture also comes here.
		return true;
	}

	private class GestureListener extends GestureDetector.SimpleOnGestureListener {

		@Override
		public boolean onDown(MotionEvent e) {
			return true;
		}

		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			performClick();
			return true;
		}

		@Override
		public boolean onDoubleTap(MotionEvent e) {
			// Below MID_SCALE a double tap zooms in to MID_SCALE; at or above it, the image
			// returns to the fitted size.
			if (getScale() < MID_SCALE) {
				zoomTo(MID_SCALE, e.getX(), e.getY());
			} else {
				zoomTo(MIN_SCALE, e.getX(), e.getY());
			}
			return true;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			if (mScaleDetector.isInProgress()) {
				return true;
			}
			// The drag is applied first and then clamped, which also refreshes mScrollEdge for the
			// check below.
			mSuppMatrix.postTranslate(-distanceX, -distanceY);
			checkAndDisplayMatrix();
			// 图片已到边缘还往外拉，交给父控件（翻页）
			ViewParent parent = getParent();
			// -distanceX is the finger's movement since the last event, positive to the right. At
			// the left edge a rightward pull of at least 1 px lets the parent intercept, and at
			// the right edge a leftward one does. An image no wider than the view always lets it
			// intercept.
			if (parent != null && (mScrollEdge == EDGE_BOTH
					|| (mScrollEdge == EDGE_LEFT && -distanceX >= 1f)
					|| (mScrollEdge == EDGE_RIGHT && -distanceX <= -1f))) {
				parent.requestDisallowInterceptTouchEvent(false);
			}
			return true;
		}
	}

	private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
		@Override
		public boolean onScale(ScaleGestureDetector detector) {
			float scaleFactor = detector.getScaleFactor();
			float target = getScale() * scaleFactor;
			// The factor is cut so the product lands exactly on the limit. Example: at scale 2.5 a
			// factor of 1.5 would give 3.75, so the factor becomes 3 / 2.5 = 1.2.
			if (target > MAX_SCALE) {
				scaleFactor = MAX_SCALE / getScale();
			} else if (target < MIN_SCALE) {
				scaleFactor = MIN_SCALE / getScale();
			}
			mSuppMatrix.postScale(scaleFactor, scaleFactor, detector.getFocusX(), detector.getFocusY());
			checkAndDisplayMatrix();
			return true;
		}
	}
}
