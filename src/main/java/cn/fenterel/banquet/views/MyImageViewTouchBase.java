/*
 * Displays a drawable through its own Matrix, which resetMatrix rebuilds to fit and centre the
 * image whenever the drawable or view size changes. zoomTo and postTranslate post-multiply that
 * matrix, then call center() before applying it. getScale reads the current factor back from the
 * matrix. zoomTo clamps each request between the fit factor and getMaxZoom().
 */
package cn.fenterel.banquet.views;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.ImageView;

import cn.fenterel.banquet.views.imagetool.Compat;

/**
 * 可缩放、平移的图片控件，本身不处理触摸，由外部（如 MyTouchGallery）调用 zoomTo / postTranslate。
 * 缩放值是图片相对原始尺寸的倍数：getScaleRate() 是整图刚好放进控件的倍数，
 * 图片宽 getImageWidth() * getScale() 就是屏幕上的宽。
 */
public class MyImageViewTouchBase extends ImageView {

	/** 最大缩放：适屏倍数与原始大小中较大者的 3 倍 */
	private static final float MAX_ZOOM_RATE = 3f;

	protected Matrix mDisplayMatrix;
	/**
	 * Reused buffers, so getScale and getDisplayRect allocate nothing. getDisplayRect returns this
	 * same object, so callers must copy it before keeping it.
	 */
	private final float[] mMatrixValues = new float[9];
	private final RectF mDisplayRect = new RectF();

	/** 图片要放进的区域，默认是控件大小 */
	protected int mViewWidth;
	protected int mViewHeight;
	/** 整图放进区域的缩放倍数 */
	protected float mScaleRate = 1f;

	public MyImageViewTouchBase(Context context) {
		super(context);
		init();
	}

	public MyImageViewTouchBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public MyImageViewTouchBase(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		mDisplayMatrix = new Matrix();
		setScaleType(ScaleType.MATRIX);
		resetMatrix();
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		// 父类构造时也会调到这里，那时矩阵还没建
		if (mDisplayMatrix != null) {
			resetMatrix();
		}
	}

	@Override
	public void setImageResource(int resId) {
		super.setImageResource(resId);
		if (mDisplayMatrix != null) {
			resetMatrix();
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		mViewWidth = w;
		mViewHeight = h;
		resetMatrix();
	}

	/**
	 * 图片居中、整图放进区域
	 */
	protected void resetMatrix() {
		Drawable d = getDrawable();
		int imageWidth = getImageWidth();
		int imageHeight = getImageHeight();
		// Fitting waits until there is a drawable with a known intrinsic size and a laid-out view;
		// until then mScaleRate keeps its previous value.
		if (d == null || imageWidth <= 0 || imageHeight <= 0 || mViewWidth <= 0 || mViewHeight <= 0) {
			return;
		}
		// For a 2000x1000 image in a 1000x800 view, the scale is min(0.5, 0.8) = 0.5. The image
		// shows as 1000x500 and is moved down by (800 - 500) / 2 = 150.
		mScaleRate = Math.min((float) mViewWidth / imageWidth, (float) mViewHeight / imageHeight);
		mDisplayMatrix.reset();
		mDisplayMatrix.postScale(mScaleRate, mScaleRate);
		mDisplayMatrix.postTranslate((mViewWidth - imageWidth * mScaleRate) / 2f,
				(mViewHeight - imageHeight * mScaleRate) / 2f);
		setImageMatrix(mDisplayMatrix);
	}

	public int getImageWidth() {
		Drawable d = getDrawable();
		return d == null ? 0 : d.getIntrinsicWidth();
	}

	public int getImageHeight() {
		Drawable d = getDrawable();
		return d == null ? 0 : d.getIntrinsicHeight();
	}

	/**
	 * 当前缩放倍数（相对图片原始大小）
	 */
	public float getScale() {
		mDisplayMatrix.getValues(mMatrixValues);
		// The scale is uniform, so the X scale entry stands for both axes.
		return mMatrixValues[Matrix.MSCALE_X];
	}

	/**
	 * 整图刚好放进控件时的缩放倍数
	 */
	public float getScaleRate() {
		return mScaleRate;
	}

	public float getMaxZoom() {
		// With a fit factor of 0.5 the limit is 3, three times the original size; with a fit
		// factor of 2 it is 6.
		return Math.max(mScaleRate, 1f) * MAX_ZOOM_RATE;
	}

	/**
	 * 图片当前在控件里的位置
	 */
	public RectF getDisplayRect() {
		mDisplayRect.set(0, 0, getImageWidth(), getImageHeight());
		mDisplayMatrix.mapRect(mDisplayRect);
		return mDisplayRect;
	}

	/**
	 * 以 (centerX, centerY) 为中心缩放到 scale 倍，不小于适屏倍数，不大于最大倍数
	 */
	public void zoomTo(float scale, float centerX, float centerY) {
		if (getDrawable() == null) {
			return;
		}
		if (scale > getMaxZoom()) {
			scale = getMaxZoom();
		}
		if (scale < mScaleRate) {
			scale = mScaleRate;
		}
		// Scaling by the ratio to the current factor lands exactly on scale; e.g. going from 0.5
		// to 1.5 multiplies by 3 around the given centre.
		float deltaScale = scale / getScale();
		mDisplayMatrix.postScale(deltaScale, deltaScale, centerX, centerY);
		center();
		setImageMatrix(mDisplayMatrix);
	}

	/**
	 * 在 durationMs 毫秒内平滑缩放到 scale 倍
	 */
	public void zoomTo(final float scale, final float centerX, final float centerY, final float durationMs) {
		// Linear steps: going from 0.5 to 1.5 over 300 ms adds 1/300 per ms, so at 150 ms the
		// target is 1.0. Each step goes through the clamping zoomTo. Elapsed time is capped, so
		// the last frame runs at exactly durationMs.
		final float incrementPerMs = (scale - getScale()) / durationMs;
		final float oldScale = getScale();
		final long startTime = SystemClock.uptimeMillis();
		Compat.postOnAnimation(this, new Runnable() {
			@Override
			public void run() {
				long now = SystemClock.uptimeMillis();
				float currentMs = Math.min(durationMs, now - startTime);
				float target = oldScale + (incrementPerMs * currentMs);
				zoomTo(target, centerX, centerY);
				if (currentMs < durationMs) {
					Compat.postOnAnimation(MyImageViewTouchBase.this, this);
				}
			}
		});
	}

	/**
	 * 平移图片，图片比控件大时边缘不会离开控件，比控件小时保持居中
	 */
	public void postTranslate(float dx, float dy) {
		mDisplayMatrix.postTranslate(dx, dy);
		center();
		setImageMatrix(mDisplayMatrix);
	}

	/**
	 * 修正位置：比区域小的方向居中，比区域大的方向不留白边
	 */
	protected void center() {
		RectF rect = getDisplayRect();
		float height = rect.height();
		float width = rect.width();
		float deltaX = 0;
		float deltaY = 0;
		// Example: with view height 800, an image 500 high with its top at 100 gets deltaY = 150 -
		// 100 = 50, which centres it. A taller image with its top at 20 gets deltaY = -20, so no
		// gap shows above it.
		if (height <= mViewHeight) {
			deltaY = (mViewHeight - height) / 2 - rect.top;
		} else if (rect.top > 0) {
			deltaY = -rect.top;
		} else if (rect.bottom < mViewHeight) {
			deltaY = mViewHeight - rect.bottom;
		}
		if (width <= mViewWidth) {
			deltaX = (mViewWidth - width) / 2 - rect.left;
		} else if (rect.left > 0) {
			deltaX = -rect.left;
		} else if (rect.right < mViewWidth) {
			deltaX = mViewWidth - rect.right;
		}
		mDisplayMatrix.postTranslate(deltaX, deltaY);
	}
}
