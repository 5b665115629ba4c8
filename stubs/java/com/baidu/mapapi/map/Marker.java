/*
 * Stand-in for the Baidu map SDK's Marker, written from the map screens' calls: getPosition,
 * getTitle, getExtraInfo, setIcon, setZIndex. getIcon and getZIndex are for the host, which
 * finds markers through BaiduMap.getMarkers() and taps them with BaiduMap.performMarkerClick.
 */
package com.baidu.mapapi.map;

import android.os.Bundle;

import com.baidu.mapapi.model.LatLng;

public final class Marker extends Overlay {

	private final LatLng position;
	private final String title;
	private final Bundle extraInfo;
	private BitmapDescriptor icon;
	private int zIndex;

	Marker(MarkerOptions options) {
		position = options.position;
		title = options.title;
		extraInfo = options.extraInfo;
		icon = options.icon;
		zIndex = options.zIndex;
	}

	public LatLng getPosition() {
		return position;
	}

	public String getTitle() {
		return title;
	}

	/** The bundle given with MarkerOptions.extraInfo, or null. */
	public Bundle getExtraInfo() {
		return extraInfo;
	}

	public void setIcon(BitmapDescriptor icon) {
		this.icon = icon;
	}

	public BitmapDescriptor getIcon() {
		return icon;
	}

	public void setZIndex(int zIndex) {
		this.zIndex = zIndex;
	}

	public int getZIndex() {
		return zIndex;
	}
}
