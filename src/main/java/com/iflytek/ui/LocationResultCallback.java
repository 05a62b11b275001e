/*
 * Copies a successful fix (error code 0 with data) into the AppConfig singleton, with latitude and
 * longitude stored as strings. On any failure the earlier values stay as they were.
 */
package com.iflytek.ui;

import com.iflytek.config.AppConfig;
import com.iflytek.ringdiyclient.commonlibrary.location.CommonLocationData;
import com.iflytek.ringdiyclient.commonlibrary.location.LocationListener;

/**
 * The phone's place is known: the city and position go with the next requests and statistics.
 */
class LocationResultCallback implements LocationListener {

    private final BroadcastActions helper;

    LocationResultCallback(BroadcastActions helper) {
        this.helper = helper;
    }

    @Override
    public void onLocationResult(CommonLocationData locationData, int errorCode) {
        if (errorCode == 0 && locationData != null) {
            AppConfig config = AppConfig.getInstance();
            config.city = locationData.city;
            config.latitude = String.valueOf(locationData.latitude);
            config.longitude = String.valueOf(locationData.longitude);
        }
        // The location helper is stopped whatever the outcome, as long as it exists.
        if (helper.locationHelper != null) {
            helper.locationHelper.stop(helper.context);
        }
    }
}
