/*
 * Keeps in memory the most recent location and a map from a location key to its weather result.
 * All access goes through static methods synchronized on the class.
 */
package com.iflytek.kuringalarmmanager.cache;

import com.iflytek.kuringalarmmanager.entities.LocationCityInfo;
import com.iflytek.kuringalarmmanager.http.requestweather.WeatherResult;

import java.util.HashMap;
import java.util.Map;

/**
 * 最近一次定位和各地的天气（内存中）
 */
public final class WeatherCache {

	private static LocationCityInfo location;
	private static final Map<String, WeatherResult> weathers = new HashMap<String, WeatherResult>();

	private WeatherCache() {
	}

	public static synchronized LocationCityInfo getLocation() {
		return location;
	}

	public static synchronized void setLocation(LocationCityInfo info) {
		location = info;
	}

	/** @param key 地点，LocationCityInfo.toString() */
	public static synchronized WeatherResult getWeather(String key) {
		// Returns null for a key that has never been stored.
		return weathers.get(key);
	}

	public static synchronized void putWeather(String key, WeatherResult result) {
		// A later result for the same key replaces the earlier one.
		weathers.put(key, result);
	}
}
