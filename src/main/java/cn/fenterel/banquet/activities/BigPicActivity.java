/*
 * Full-screen gallery viewer for shop pictures or recommendations passed in the Intent. It opens
 * at the "position" extra and closes when an item is tapped or the back key is released. It stores
 * the screen size in static fields and carries pinch-to-zoom logic. onTouch tracks the distance
 * between the first two fingers across pointer-down and move events and resizes the selected
 * gallery view. GalleryChangeListener resets that zoom state when the selection changes.
 */
package cn.fenterel.banquet.activities;

import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.util.FloatMath;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.Gallery;

import cn.fenterel.banquet.Adapters.AdapterMyTouchGalleryShopPic;
import cn.fenterel.banquet.Adapters.AdapterMyTouchGalleryShopRec;
import cn.fenterel.banquet.R;
import cn.fenterel.banquet.beans.Recommend;
import cn.fenterel.banquet.beans.ShopPic;
import cn.fenterel.banquet.views.MyLoading;
import cn.fenterel.banquet.views.MyTouchGallery;

import java.util.ArrayList;

/**
 * 查看大的图片
 */
public class BigPicActivity extends BaseActivity implements
		View.OnTouchListener {

	/**
	 * Finger distance at the last applied zoom step; the difference from afterLenght drives the
	 * next scale change.
	 */
	private float beforeLenght = 0.0f; // 双指间前一次的"距离"
	private float afterLenght = 0.0f; // 双指间后一次的"距离"
	/**
	 * True only while a second finger has come down more than 5 pixels from the first; move events
	 * are ignored otherwise.
	 */
	private boolean isScale = false;
	private MyTouchGallery gallery;
	/**
	 * Accumulated scale factor of the selected view, starting at 1.0 and changed by each applied
	 * zoom step.
	 */
	private float currentScale = 1.0f;
	/**
	 * Static, so the last measured display width and height can be read from other classes after
	 * onCreate has run.
	 */
	public static int screenWidth;
	public static int screenHeight;

	private int _position = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_bigpic);

		gallery = (MyTouchGallery) findViewById(R.id.gallery_screenshots);
		gallery.setVerticalFadingEdgeEnabled(false);
		gallery.setHorizontalFadingEdgeEnabled(false);
		gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				finish();
			}

		});
		WindowManager wm = (WindowManager) this
				.getSystemService(Context.WINDOW_SERVICE);
		Point sizeP = new Point();
		wm.getDefaultDisplay().getSize(sizeP);
		ArrayList<Recommend> recommends = getIntent().getParcelableArrayListExtra("recommends");
		if (recommends != null) {
			AdapterMyTouchGalleryShopRec adapterRecommends = new AdapterMyTouchGalleryShopRec(
					BigPicActivity.this, recommends);
			gallery.setAdapter(adapterRecommends);
		}
		ArrayList<ShopPic> pics = getIntent().getParcelableArrayListExtra("pics");
		// If both extras are present, the pics adapter replaces the recommends adapter, because it
		// is set second.
		if (pics != null) {
			AdapterMyTouchGalleryShopPic screenshots = new AdapterMyTouchGalleryShopPic(
					BigPicActivity.this, pics);
			gallery.setAdapter(screenshots);
		}
		_position = getIntent().getIntExtra("position", 0);
		// The selection is applied after the adapters so that the index refers to loaded items.
		gallery.setSelection(_position);
		screenWidth = getWindow().getWindowManager().getDefaultDisplay().getWidth();
		screenHeight = getWindow().getWindowManager().getDefaultDisplay().getHeight();
	}
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			BigPicActivity.this.finish();
		}
		return super.onKeyUp(keyCode, event);
	}
	@Override
	protected void onDestroy() {
		
		super.onDestroy();
		MyLoading.clearDialog();
	}
	
	private class GalleryChangeListener implements AdapterView.OnItemSelectedListener {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position,
				long id) {

			// Each new selection starts at scale 1.0 with no gesture in progress, so zoom does not
			// carry over between images.
			currentScale = 1.0f;
			isScale = false;
			beforeLenght = 0.0f;
			afterLenght = 0.0f;
			_position = position;
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {

		}

	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		// Handle multi-touch events
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			break;
		case MotionEvent.ACTION_UP:
			break;

		case MotionEvent.ACTION_POINTER_UP:

			isScale = false;
			break;

		case MotionEvent.ACTION_POINTER_DOWN:
			// Records the starting finger distance; a second finger within 5 pixels of the first
			// does not start scaling.
			beforeLenght = spacing(event);
			if (beforeLenght > 5f) // 两手指头开始接触屏幕
			{
				isScale = true;
			}
			break;

		case MotionEvent.ACTION_MOVE:
			if (!isScale) {
				break;
			}
			afterLenght = spacing(event); // 后一次的距离
			// A distance under 5 is treated as a collapsed pinch and ignored.
			if (afterLenght < 5) {
				break;
			}
			float gapLenght = afterLenght - beforeLenght; // 两指间距离差
			if (gapLenght == 0) {
				break;
			}

			if (Math.abs(gapLenght) > 5f) {
				// Example: fingers moving from 200 to 285.4 apart give a gap of 85.4 and a rate of
				// 0.1, so a scale of 1.0 becomes 1.1.
				float scaleRate = gapLenght / 854; // 缩放比例

				// The animation is configured from the current scale to the new one around the
				// view centre and keeps its end state.
				Animation myAnimation_Scale = new ScaleAnimation(currentScale,
						currentScale + scaleRate, currentScale, currentScale
								+ scaleRate, Animation.RELATIVE_TO_SELF, 0.5f,
						Animation.RELATIVE_TO_SELF, 0.5f);
				myAnimation_Scale.setDuration(100);
				myAnimation_Scale.setFillAfter(true);
				myAnimation_Scale.setFillEnabled(true);

				currentScale += scaleRate;

				// Resizes the selected view to 480 by 854 times the new scale; at 1.1 that is 528
				// by 939.
				gallery.getSelectedView().setLayoutParams(
						new Gallery.LayoutParams((int) (480 * currentScale),
								(int) (854 * currentScale)));

				// Only applied steps move the baseline, so small finger movements add up until the
				// gap exceeds 5 pixels.
				beforeLenght = afterLenght;
			}
			// A move event that gets past the early breaks is consumed; the other actions fall
			// through and return false.
			return true;
		}
		return false;
	}

	

	/** Determine the space between the first two fingers */
	private float spacing(MotionEvent event) {

		// Reads pointer indexes 0 and 1, so this is only called while at least two pointers are
		// down.
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return FloatMath.sqrt(x * x + y * y);
	}

}
