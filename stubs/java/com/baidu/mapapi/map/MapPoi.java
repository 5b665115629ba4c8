/*
 * Stand-in for the Baidu map SDK's point of interest (com.baidu.mapapi.map.MapPoi), the argument
 * of BaiduMap.OnMapClickListener.onMapPoiClick (FragmentMapNearby). The host makes one to tap it
 * with BaiduMap.performMapPoiClick.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class MapPoi {

	private final String name;
	private final LatLng position;

	public MapPoi(String name, LatLng position) {
		this.name = name;
		this.position = position;
	}

	public String getName() {
		return name;
	}

	public LatLng getPosition() {
		return position;
	}
}
