/*
 * Stand-in for the Baidu location SDK's result (com.baidu.location.BDLocation), written from what
 * cn.fenterel.banquet.location.LocationHelper and the map screens read: the result type, latitude,
 * longitude, city and address. Made by the LocationClient stand-in.
 */
package com.baidu.location;

public class BDLocation {

	/** A position was found. */
	public static final int TypeGpsLocation = 61;
	/** No position could be found. */
	public static final int TypeCriteriaException = 62;

	private final int locType;
	private final double latitude;
	private final double longitude;
	private final String city;
	private final String addrStr;

	BDLocation(int locType, double latitude, double longitude, String city, String addrStr) {
		this.locType = locType;
		this.latitude = latitude;
		this.longitude = longitude;
		this.city = city;
		this.addrStr = addrStr;
	}

	/** TypeGpsLocation with a position, TypeCriteriaException without. */
	public int getLocType() {
		return locType;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	/** The city name, or null without a position or when the address was not asked for. */
	public String getCity() {
		return city;
	}

	/** The address, or null without a position or when the address was not asked for. */
	public String getAddrStr() {
		return addrStr;
	}
}
