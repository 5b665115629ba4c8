/*
 * Stand-in for the Baidu map SDK's MapView, written from the map screens' calls (getMap,
 * showZoomControls, showScaleControl, onResume/onPause/onDestroy) and from their use of it as a
 * view group: MapActivity and DinnerMapActivity add a popup with addView, FragmentRestaurantDetails
 * sets a touch listener on getChildAt(0), FragmentMapNearby walks its children.
 *
 * Nothing is drawn: it is a FrameLayout whose first child is a plain, empty view standing for the
 * map surface. It holds one BaiduMap, which it tells once, when first attached to a window, that
 * the map has loaded. Made from layouts (Context, AttributeSet) or in code (Context).
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {

	private final BaiduMap map = new BaiduMap(this);

	public MapView(Context context) {
		super(context);
		addSurface(context);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		addSurface(context);
	}

	private void addSurface(Context context) {
		addView(new View(context), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public BaiduMap getMap() {
		return map;
	}

	/** No zoom controls are drawn here, so there is nothing to show or hide. */
	public void showZoomControls(boolean show) {
	}

	/** No scale bar is drawn here, so there is nothing to show or hide. */
	public void showScaleControl(boolean show) {
	}

	/** Nothing is rendered, so there is nothing to resume. */
	public void onResume() {
	}

	/** Nothing is rendered, so there is nothing to pause. */
	public void onPause() {
	}

	/** Nothing is rendered, so there is nothing to release. */
	public void onDestroy() {
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		post(new Runnable() {
			@Override
			public void run() {
				map.onMapLoaded();
			}
		});
	}
}
