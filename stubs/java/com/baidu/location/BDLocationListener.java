/*
 * Stand-in for the Baidu location SDK's listener (com.baidu.location.BDLocationListener), which
 * cn.fenterel.banquet.location.LocationHelper registers with the LocationClient stand-in.
 */
package com.baidu.location;

public interface BDLocationListener {

	/** Called on the main thread with each result, with or without a position. */
	void onReceiveLocation(BDLocation location);
}
