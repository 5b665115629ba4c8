/*
 * Stand-in for the Baidu map SDK's overlay options (com.baidu.mapapi.map.OverlayOptions): the type
 * the map screens hand to BaiduMap.addOverlay. MarkerOptions is the only kind they use.
 */
package com.baidu.mapapi.map;

public abstract class OverlayOptions {

	OverlayOptions() {
	}

	/** Makes the overlay these options describe, on the given map. */
	abstract Overlay createOverlay(BaiduMap map);
}
