/*
 * Draws its image as a rounded rectangle. The parent class supplies a paint whose shader already
 * holds the centre-cropped bitmap, and drawShape only fills the padded area with that paint.
 */
package cn.fenterel.banquet.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;

/**
 * 圆角图片：图片按 centerCrop 铺满控件，四角裁成圆角。
 */
public class RoundImageView extends ShapedImageView {

	/** 圆角半径，dp */
	private static final float CORNER_RADIUS = 6f;

	private final RectF mDrawRect = new RectF();

	public RoundImageView(Context context) {
		super(context);
	}

	public RoundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RoundImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	void drawShape(Canvas canvas, Paint bitmapPaint) {
		// The 6 dp radius is converted to pixels on every draw, so it follows the current display
		// density. On a density of 2 it is 12 px.
		float radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, CORNER_RADIUS,
				getResources().getDisplayMetrics());
		// The rectangle is the content area inside the padding, the same area the parent fitted
		// its shader matrix to, so the image and the rounded outline line up.
		mDrawRect.set(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(),
				getHeight() - getPaddingBottom());
		canvas.drawRoundRect(mDrawRect, radius, radius, bitmapPaint);
	}
}
