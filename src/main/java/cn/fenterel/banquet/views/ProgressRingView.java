/*
 * Draws a points ring from three fields, mMax, mProgress and mNextLevel; each setter stores its
 * value and calls invalidate so onDraw repaints. onDraw lays everything out around the centre of
 * the padded area: a full background ring, a progress arc, the score text and an optional tip line
 * below it.
 */
package cn.fenterel.banquet.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * 会员积分环：灰色圆环上按 progress / max 画出彩色弧，中间是当前积分，
 * 下面一行是下一等级及还差的积分。
 */
public class ProgressRingView extends View {

	private static final int RING_BG_COLOR = 0xFFE5E5E5;
	private static final int RING_COLOR = 0xFFFF8A00;
	private static final int TEXT_COLOR = 0xFF333333;
	private static final int TIP_COLOR = 0xFF999999;

	private int mMax = 100;
	private int mProgress = 0;
	private String mNextLevel;

	private final Paint mRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF mOval = new RectF();
	private float mRingWidth;

	public ProgressRingView(Context context) {
		this(context, null);
	}

	public ProgressRingView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ProgressRingView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mRingWidth = dp(8);
		mRingPaint.setStyle(Paint.Style.STROKE);
		mRingPaint.setStrokeWidth(mRingWidth);
		mRingPaint.setStrokeCap(Paint.Cap.ROUND);
		mTextPaint.setTextAlign(Paint.Align.CENTER);
	}

	private float dp(float dp) {
		// Converts density-independent units to pixels with the current display metrics, so the
		// 8dp ring width scales with screen density.
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
	}

	private float sp(float sp) {
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getResources().getDisplayMetrics());
	}

	public void setMax(int max) {
		mMax = max;
		invalidate();
	}

	public int getMax() {
		return mMax;
	}

	public void setProgress(int progress) {
		mProgress = progress;
		invalidate();
	}

	public int getProgress() {
		return mProgress;
	}

	/**
	 * 下一等级的名称，显示在积分下面
	 */
	public void setNextLevel(String nextLevel) {
		mNextLevel = nextLevel;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float width = getWidth() - getPaddingLeft() - getPaddingRight();
		float height = getHeight() - getPaddingTop() - getPaddingBottom();
		float cx = getPaddingLeft() + width / 2f;
		float cy = getPaddingTop() + height / 2f;
		// Subtracting half the stroke keeps the ring inside the view, because a stroke is centred
		// on the circle's path.
		float radius = Math.min(width, height) / 2f - mRingWidth / 2f;
		if (radius <= 0) {
			return;
		}
		mOval.set(cx - radius, cy - radius, cx + radius, cy + radius);

		// 底环
		mRingPaint.setColor(RING_BG_COLOR);
		canvas.drawArc(mOval, 0, 360, false, mRingPaint);

		// 进度弧，从正上方顺时针，满了就是整圈
		float ratio = mMax > 0 ? Math.min(1f, Math.max(0f, (float) mProgress / mMax)) : 1f;
		// ratio is clamped to 0..1: 30 of 120 gives 0.25 and a 90 degree arc. A max of 0 or less
		// draws a full ring, and a ratio of 0 draws no arc.
		if (ratio > 0) {
			mRingPaint.setColor(RING_COLOR);
			canvas.drawArc(mOval, -90, 360 * ratio, false, mRingPaint);
		}

		// 当前积分
		mTextPaint.setColor(TEXT_COLOR);
		mTextPaint.setTextSize(sp(28));
		// cy is used as the text baseline, so the score sits just above the exact centre.
		canvas.drawText(String.valueOf(mProgress), cx, cy, mTextPaint);

		// 下一等级
		if (mNextLevel != null) {
			mTextPaint.setColor(TIP_COLOR);
			mTextPaint.setTextSize(sp(12));
			String tip;
			if (mProgress < mMax) {
				// With max 120 and progress 30, the tip says 90 points are still needed. At or
				// above max it shows the reached-level text instead.
				tip = "距" + mNextLevel + "还差" + (mMax - mProgress) + "分";
			} else {
				tip = "已达" + mNextLevel;
			}
			canvas.drawText(tip, cx, cy + sp(22), mTextPaint);
		}
	}
}
