/*
 * Stand-in for the Baidu map SDK's MapStatus (what the map shows: its centre and zoom level), the
 * argument of BaiduMap.OnMapStatusChangeListener (FragmentMapNearby).
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class MapStatus {

	/** The centre of the map. */
	public final LatLng target;
	/** The zoom level; a higher level shows a smaller area. */
	public final float zoom;

	MapStatus(LatLng target, float zoom) {
		this.target = target;
		this.zoom = zoom;
	}
}
