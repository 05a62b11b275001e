/*
 * Resolves one position per start call and hands it to the listener as CommonLocationData holding
 * latitude and longitude. It first reuses the last known fix, trying the network provider before
 * GPS. Only if neither has one does it ask the network provider for a single update on the main
 * looper. Every failure reports ERROR_UNAVAILABLE with null data; set the listener before start,
 * and call stop to cancel a pending update.
 */
package com.iflytek.ringdiyclient.commonlibrary.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

/**
 * 用系统的位置服务定位一次：先取最近一次的位置，没有时等一次更新
 */
public class LocationHelper {

	/** 没有可用的位置服务或没有权限 */
	public static final int ERROR_UNAVAILABLE = -1;

	public LocationListener listener;
	private LocationManager locationManager;
	private android.location.LocationListener updateListener;

	public void init() {
	}

	public void setListener(LocationListener listener) {
		this.listener = listener;
	}

	public void start(Context context) {
		locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		if (locationManager == null) {
			deliver(null, ERROR_UNAVAILABLE);
			return;
		}
		try {
			// No age or accuracy check is made, so a cached network fix is used even when a GPS
			// fix exists.
			for (String provider : new String[] { LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER }) {
				Location last = locationManager.getLastKnownLocation(provider);
				if (last != null) {
					deliver(last, 0);
					return;
				}
			}
			// Waiting for an update needs the network provider; an enabled GPS provider alone
			// still ends in an error here.
			if (!locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
				deliver(null, ERROR_UNAVAILABLE);
				return;
			}
			updateListener = new android.location.LocationListener() {
				@Override
				public void onLocationChanged(Location location) {
					deliver(location, 0);
				}

				@Override
				public void onStatusChanged(String provider, int status, Bundle extras) {
				}

				@Override
				public void onProviderEnabled(String provider) {
				}

				@Override
				public void onProviderDisabled(String provider) {
				}
			};
			locationManager.requestSingleUpdate(LocationManager.NETWORK_PROVIDER, updateListener, Looper.getMainLooper());
		} catch (SecurityException e) {
			// Raised when location permission has not been granted.
			deliver(null, ERROR_UNAVAILABLE);
		}
	}

	private void deliver(Location location, int errorCode) {
		// The listener is read once so the null check and the call use the same object; with no
		// listener the result is dropped.
		LocationListener l = listener;
		if (l == null) {
			return;
		}
		CommonLocationData data = null;
		if (location != null) {
			data = new CommonLocationData();
			data.latitude = location.getLatitude();
			data.longitude = location.getLongitude();
		}
		l.onLocationResult(data, errorCode);
	}

	/**
	 * Safe to call without a pending request; only a registered update listener is removed.
	 */
	public void stop(Context context) {
		if (locationManager != null && updateListener != null) {
			locationManager.removeUpdates(updateListener);
		}
		updateListener = null;
	}
}
