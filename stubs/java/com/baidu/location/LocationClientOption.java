/*
 * Stand-in for the Baidu location SDK's options (com.baidu.location.LocationClientOption),
 * written from cn.fenterel.banquet.location.LocationHelper's call. Positions are reported as the
 * system property gives them (read as Baidu map coordinates, bd09ll).
 */
package com.baidu.location;

public class LocationClientOption {

	boolean isNeedAddress;

	/** Whether results carry the city and address. */
	public void setIsNeedAddress(boolean isNeedAddress) {
		this.isNeedAddress = isNeedAddress;
	}
}
