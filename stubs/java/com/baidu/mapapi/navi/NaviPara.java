/*
 * Stand-in for the Baidu navigation parameters (com.baidu.mapapi.navi.NaviPara), written from
 * MapActivity and DinnerMapActivity: a start and an end, each a point and a name.
 */
package com.baidu.mapapi.navi;

import com.baidu.mapapi.model.LatLng;

public class NaviPara {

	public LatLng startPoint;
	public String startName;
	public LatLng endPoint;
	public String endName;
}
