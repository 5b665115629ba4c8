/*
 * Stand-in for the Baidu map SDK's overlay base (com.baidu.mapapi.map.Overlay): what
 * BaiduMap.addOverlay returns and the map screens cast to Marker.
 */
package com.baidu.mapapi.map;

public abstract class Overlay {

	Overlay() {
	}
}
