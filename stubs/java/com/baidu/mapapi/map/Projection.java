/*
 * Stand-in for the Baidu map SDK's Projection, written from FragmentMapNearby, which turns the
 * corners of the map view into coordinates to ask for the restaurants in sight.
 *
 * No map is drawn here, so the stand-in uses a flat projection around the map's centre:
 * 360 / (256 * 2^zoom) degrees per pixel both ways, the view's centre at the map status target.
 */
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public final class Projection {

	private final BaiduMap map;

	Projection(BaiduMap map) {
		this.map = map;
	}

	/**
	 * The coordinate under a point given in pixels from the map view's top left corner.
	 */
	public LatLng fromScreenLocation(Point point) {
		MapStatus status = map.getMapStatus();
		double degreesPerPixel = 360d / (256d * Math.pow(2, status.zoom));
		double dx = point.x - map.getViewWidth() / 2d;
		double dy = point.y - map.getViewHeight() / 2d;
		return new LatLng(status.target.latitude - dy * degreesPerPixel,
				status.target.longitude + dx * degreesPerPixel);
	}
}
