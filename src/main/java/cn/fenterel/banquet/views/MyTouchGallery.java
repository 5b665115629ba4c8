/*
 * Picture gallery that lets the selected picture be pinch-zoomed, panned while enlarged and
 * toggled by double tap, while a fling moves one item at a time. A touch listener handles
 * two-finger zoom. onScroll decides whether a drag pans the picture or scrolls the gallery, and
 * onFling turns a swipe into a single left or right key step. A GestureDetector fed by
 * onTouchEvent catches double taps. Each handler acts only when the selected item's child with id
 * iv_bigpic is a MyImageViewTouchBase. Screen bounds come from BigPicActivity's static fields.
 */
package cn.fenterel.banquet.views;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Gallery;

import cn.fenterel.banquet.R;
import cn.fenterel.banquet.activities.BigPicActivity;

public class MyTouchGallery extends Gallery {

	private GestureDetector mGestureDetector; // 手势捕捉
	private BigPicActivity avtivity;
	private MyImageViewTouchBase mMyImageView;// 被操作的image

	public MyTouchGallery(Context context) {
		super(context);

	}

	public MyTouchGallery(Context context, AttributeSet set, int arg) {
		super(context, set, arg);
	}

	/**
	 * Only this constructor casts the context to BigPicActivity, which throws ClassCastException
	 * for any other context. It is also the only one that sets up the gesture detector and the
	 * pinch listener.
	 */
	public MyTouchGallery(Context context, AttributeSet set) {
		super(context, set);
		avtivity = (BigPicActivity) context;
		mGestureDetector = new GestureDetector(new MySimpleGesture());

		this.setOnTouchListener(new OnTouchListener() {

			/** 两指间距离 */
			float baseValue;
			/** 缩放值 */
			float originalScale;

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				View view = getSelectedView().findViewById(R.id.iv_bigpic);
				if (view instanceof MyImageViewTouchBase) {
					mMyImageView = (MyImageViewTouchBase) view;

					// 判断是否单指按下
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						// On first finger down the baseline distance is cleared and the picture's
						// current scale is remembered.
						baseValue = 0;
						originalScale = mMyImageView.getScale();
					}
					// 判断是否两指移动
					if (event.getAction() == MotionEvent.ACTION_MOVE) {
						if (event.getPointerCount() == 2) {
							float x = event.getX(0) - event.getX(1);
							float y = event.getY(0) - event.getY(1);
							float value = (float) Math.sqrt(x * x + y * y);

							// The first two-finger move records the baseline distance, and later
							// moves scale relative to it. For example, a baseline of 200 px and a
							// current distance of 300 px gives 1.5 times the remembered scale.
							if (baseValue == 0) {
								baseValue = value;
							} else {
								float scale = value / baseValue;
								
								// Because x is X0 minus X1, getX(1)+x equals getX(0), so the zoom
								// is centered on the first pointer.
								mMyImageView.zoomTo(originalScale * scale, event.getX(1) + x, event.getY(1) + y);
							}
						}

					}
				}
				// Returning false leaves the event to the Gallery's own handling.
				return false;
			}
		});
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		Log.d("xxx", distanceX + "");

		// 比例缩放后 查看gallery 当前view

		// 获取当前选择的image
		View view = getSelectedView().findViewById(R.id.iv_bigpic);
		// 判断image 是否为 MyImageViewTouchBase
		if (view instanceof MyImageViewTouchBase) {
			mMyImageView = (MyImageViewTouchBase) view;
			
			
			// Index 2 of the matrix values is the x translation, used below as the picture's left
			// edge.
			float[] v = new float[9];
			Matrix m = mMyImageView.getImageMatrix();
			m.getValues(v);
			float width = mMyImageView.getImageWidth() * mMyImageView.getScale();
			float height = mMyImageView.getImageHeight() * mMyImageView.getScale();
			

			// 如果缩放后小于屏幕
			if ((int) width <= BigPicActivity.screenWidth && (int) height <= BigPicActivity.screenHeight) {
				super.onScroll(e1, e2, distanceX, distanceY);
			} else {
				float left = v[2]; // 获取图片左边原始x ;
				float rightX = left + width;// 获取右手边x 坐标
				// 获取可见区域
				Rect r = new Rect();
				mMyImageView.getGlobalVisibleRect(r);
				// A positive distanceX is a drag to the left. The picture pans only while its left
				// edge is off screen and its right edge has not come inside the screen; otherwise
				// the gallery scrolls. Negating the distances makes the picture follow the finger.
				if (distanceX > 0) {
					// 判断左边是否有显示坐标

					if (r.left <= 0 && !(rightX < BigPicActivity.screenWidth)) {
						// 有滚动坐标，向左移动
						mMyImageView.postTranslate(-distanceX, -distanceY);
					} else {
						super.onScroll(e1, e2, distanceX, distanceY);
					}
				}

				// 如果向右移动
				else if (distanceX < 0) {
					// This mirrors the left case: the picture pans right only while its right edge
					// is beyond the screen and its left edge is not inside it.
					if (r.right >= BigPicActivity.screenWidth && !(left > 0)) {

						// 向右移动
						mMyImageView.postTranslate(-distanceX, -distanceY);

					} else {
						// 如果左边没有滚动坐标
						super.onScroll(e1, e2, distanceX, distanceY);
					}
				}

			}

		} else {
			super.onScroll(e1, e2, distanceX, distanceY);

		}

		return false;
	}

	private MotionEvent savedEventFling;

	@Override
	public boolean onFling(MotionEvent motionEventDonw, MotionEvent motionEventUp, float velX, float velY) {
		// 重新定义此方法，使得高速滑动时每次只切换一张
		if (motionEventDonw == null) {
			if (savedEventFling == null) {
				savedEventFling = MotionEvent.obtain(motionEventUp);
				return false;
			}
			motionEventDonw = MotionEvent.obtain(savedEventFling);
			savedEventFling = MotionEvent.obtain(motionEventUp);
		}
		boolean ret = false;
		// A rightward swipe of more than 100 px is sent as a single left key press and a leftward
		// one as a right key press, so each fling changes at most one item.
		if (isScrollingLeft(motionEventDonw, motionEventUp)) {
			ret = onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, null);
		} else if (isScrollingRight(motionEventDonw, motionEventUp)) {
			ret = onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);
		}
		return ret;
	}

	private boolean isScrollingLeft(MotionEvent motionEventDonw, MotionEvent motionEventUp) {
		return motionEventUp.getX() - motionEventDonw.getX() > 100;
	}

	private boolean isScrollingRight(MotionEvent motionEventDonw, MotionEvent motionEventUp) {
		return motionEventUp.getX() - motionEventDonw.getX() < -100;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// 响应手势
		mGestureDetector.onTouchEvent(event);
		event.getAction();
		return super.onTouchEvent(event);
	}

	private class MySimpleGesture extends GestureDetector.SimpleOnGestureListener {

		// 按两下的第二下Touch down时触发
		@Override
		public boolean onDoubleTap(MotionEvent e) {
			View view = getSelectedView().findViewById(R.id.iv_bigpic);
			if (view instanceof MyImageViewTouchBase) {
				mMyImageView = (MyImageViewTouchBase) view;
				// 当前缩放大于转化率
				if (mMyImageView.getScale() > mMyImageView.getScaleRate()) {
					mMyImageView.zoomTo(mMyImageView.getScaleRate(), BigPicActivity.screenWidth / 2, BigPicActivity.screenHeight / 2, 200f);
				} else {
					mMyImageView.zoomTo(1f, BigPicActivity.screenWidth / 2, BigPicActivity.screenHeight / 2, 200f);
				}
			}
			// The double tap is always reported as consumed, even when no zoomable picture is
			// selected.
			return true;
		}

	}
}
