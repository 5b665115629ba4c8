/*
 * Base class for image views drawn in a custom outline. Whenever the drawable changes,
 * initializeBitmap turns it into a Bitmap and setup builds a BitmapShader whose matrix
 * centre-crops that bitmap into the padded area. A size change reruns setup. onDraw hands the
 * shader paint to the subclass's drawShape, which decides the outline. The paint and the matrix
 * are reused across all of these calls.
 */
package cn.fenterel.banquet.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 按形状裁剪的图片（CircleImageView、RoundImageView）：图片按 centerCrop 铺满控件，做成画笔的 shader，
 * 子类在 drawShape 里用这支画笔画出自己的形状。
 */
public abstract class ShapedImageView extends ImageView {

	private final Paint mBitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Matrix mShaderMatrix = new Matrix();
	private Bitmap mBitmap;

	public ShapedImageView(Context context) {
		super(context);
		initializeBitmap();
	}

	public ShapedImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initializeBitmap();
	}

	public ShapedImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initializeBitmap();
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		initializeBitmap();
	}

	@Override
	public void setImageResource(int resId) {
		super.setImageResource(resId);
		initializeBitmap();
	}

	@Override
	public void setImageURI(Uri uri) {
		super.setImageURI(uri);
		initializeBitmap();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		setup();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// super.onDraw is never called, so ImageView's normal drawable drawing does not happen and
		// the shape is the only image output.
		if (mBitmap == null) {
			return;
		}
		drawShape(canvas, mBitmapPaint);
	}

	/**
	 * 用带图片 shader 的画笔画出形状；有图片时才调到
	 */
	abstract void drawShape(Canvas canvas, Paint bitmapPaint);

	private void initializeBitmap() {
		// 父类构造时也会调到这里，那时画笔还没建
		if (mBitmapPaint == null) {
			return;
		}
		mBitmap = getBitmapFromDrawable(getDrawable());
		setup();
	}

	private Bitmap getBitmapFromDrawable(Drawable drawable) {
		if (drawable == null) {
			return null;
		}
		// A BitmapDrawable already holds a bitmap, so that bitmap is used as it is.
		if (drawable instanceof BitmapDrawable) {
			return ((BitmapDrawable) drawable).getBitmap();
		}
		int width = drawable.getIntrinsicWidth();
		int height = drawable.getIntrinsicHeight();
		// Colour drawables and drawables with no intrinsic size (which report -1) are rasterised
		// into a 2x2 bitmap. The crop scaling in setup then enlarges it to fill the view.
		if (drawable instanceof ColorDrawable || width <= 0 || height <= 0) {
			width = 2;
			height = 2;
		}
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
		drawable.draw(canvas);
		return bitmap;
	}

	/**
	 * 图片按 centerCrop 缩放到控件中间
	 */
	private void setup() {
		if (mBitmap == null) {
			mBitmapPaint.setShader(null);
			invalidate();
			return;
		}
		float width = getWidth() - getPaddingLeft() - getPaddingRight();
		float height = getHeight() - getPaddingTop() - getPaddingBottom();
		// Before layout the view has no size. The shader is built later, when onSizeChanged calls
		// setup again.
		if (width <= 0 || height <= 0) {
			return;
		}
		BitmapShader shader = new BitmapShader(mBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		int bitmapWidth = mBitmap.getWidth();
		int bitmapHeight = mBitmap.getHeight();
		float scale;
		float dx = 0;
		float dy = 0;
		// Compares the aspect ratios by cross-multiplying. A relatively wider bitmap is scaled to
		// the area's height and centred horizontally; otherwise it is scaled to the width and
		// centred vertically. Example: a 200x100 bitmap in a 100x100 area gives 200*100 > 100*100,
		// so scale is 1 and dx is (100-200)/2 = -50.
		if (bitmapWidth * height > width * bitmapHeight) {
			scale = height / (float) bitmapHeight;
			dx = (width - bitmapWidth * scale) * 0.5f;
		} else {
			scale = width / (float) bitmapWidth;
			dy = (height - bitmapHeight * scale) * 0.5f;
		}
		mShaderMatrix.set(null);
		mShaderMatrix.setScale(scale, scale);
		// The offsets are rounded to whole pixels and shifted by the left and top padding, so the
		// image starts inside the padded area.
		mShaderMatrix.postTranslate((int) (dx + 0.5f) + getPaddingLeft(), (int) (dy + 0.5f) + getPaddingTop());
		shader.setLocalMatrix(mShaderMatrix);
		mBitmapPaint.setShader(shader);
		invalidate();
	}
}
