/*
 * Gives ShapedImageView a circle shape: the given paint is drawn as the largest circle that fits
 * inside the padding.
 */
package cn.fenterel.banquet.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

/**
 * 圆形图片（头像）：图片按 centerCrop 铺满，裁成控件内最大的圆。
 */
public class CircleImageView extends ShapedImageView {

	public CircleImageView(Context context) {
		super(context);
	}

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	void drawShape(Canvas canvas, Paint bitmapPaint) {
		float width = getWidth() - getPaddingLeft() - getPaddingRight();
		float height = getHeight() - getPaddingTop() - getPaddingBottom();
		// For a 100x80 content area the radius is 40, centred at (50, 40) plus the left and top
		// padding.
		float radius = Math.min(width, height) / 2f;
		canvas.drawCircle(getPaddingLeft() + width / 2f, getPaddingTop() + height / 2f, radius, bitmapPaint);
	}
}
