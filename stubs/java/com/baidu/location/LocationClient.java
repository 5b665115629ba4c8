/*
 * Stand-in for the Baidu location SDK's client (com.baidu.location.LocationClient), written from
 * cn.fenterel.banquet.location.LocationHelper (and MainActivity's start/stop/isStarted calls).
 *
 * A device: the position comes from the system property
 *
 *     banquet.location = "<latitude>,<longitude>,<city>"     e.g. "31.23,121.47,上海"
 *
 * (the city may be left off). Each start() posts one result to the main looper for the
 * registered listeners: with the property, a fix (BDLocation.TypeGpsLocation) at that position,
 * whose city and address are the city when the options ask for the address; without it, no fix
 * (BDLocation.TypeCriteriaException). The property is read when the result is made, so a host may
 * change it between starts. Nothing is delivered after stop().
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

	/** The system property that gives the device's position. */
	public static final String PROPERTY_LOCATION = "banquet.location";

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private boolean started;

	private final Runnable deliver = new Runnable() {
		@Override
		public void run() {
			if (!started) {
				return;
			}
			BDLocation location = locate();
			for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
				listener.onReceiveLocation(location);
			}
		}
	};

	public LocationClient(Context context) {
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	/** Starts locating; one result follows on the main looper. */
	public void start() {
		started = true;
		handler.removeCallbacks(deliver);
		handler.post(deliver);
	}

	public void stop() {
		started = false;
		handler.removeCallbacks(deliver);
	}

	public boolean isStarted() {
		return started;
	}

	private BDLocation locate() {
		String value = System.getProperty(PROPERTY_LOCATION);
		if (value == null || value.trim().length() == 0) {
			return new BDLocation(BDLocation.TypeCriteriaException, 0, 0, null, null);
		}
		String[] parts = value.split(",", 3);
		double latitude = Double.parseDouble(parts[0].trim());
		double longitude = Double.parseDouble(parts[1].trim());
		String city = parts.length > 2 ? parts[2].trim() : null;
		if (!option.isNeedAddress) {
			city = null;
		}
		return new BDLocation(BDLocation.TypeGpsLocation, latitude, longitude, city, city);
	}
}
