/*
 * Stand-in for the Baidu map SDK's MapStatusUpdateFactory, written from the map screens' only
 * call: newLatLngZoom (centre on a point at a zoom level).
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatusUpdateFactory {

	private MapStatusUpdateFactory() {
	}

	public static MapStatusUpdate newLatLngZoom(LatLng target, float zoom) {
		return new MapStatusUpdate(target, zoom);
	}
}
