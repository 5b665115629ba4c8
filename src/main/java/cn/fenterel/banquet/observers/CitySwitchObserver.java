/*
 * notifyCitySwitch passes the city name and id to every listener in the static list, in the order
 * added, on the thread that calls it. Adding the same listener twice has no effect, and removing
 * one not present does nothing.
 */
package cn.fenterel.banquet.observers;

import java.util.ArrayList;
import java.util.List;

/**
 * 切换城市的通知
 */
public class CitySwitchObserver {

	public interface OnCitySwitchListener {
		void onCitySwitch(String cityName, String cityId);
	}

	private static final List<OnCitySwitchListener> mListeners = new ArrayList<OnCitySwitchListener>();

	public static void addListener(OnCitySwitchListener listener) {
		if (!mListeners.contains(listener)) {
			mListeners.add(listener);
		}
	}

	public static void removeListener(OnCitySwitchListener listener) {
		mListeners.remove(listener);
	}

	public static void notifyCitySwitch(String cityName, String cityId) {
		// 复制一份再通知，回调里可以注销自己
		for (OnCitySwitchListener listener : new ArrayList<OnCitySwitchListener>(mListeners)) {
			listener.onCitySwitch(cityName, cityId);
		}
	}
}
