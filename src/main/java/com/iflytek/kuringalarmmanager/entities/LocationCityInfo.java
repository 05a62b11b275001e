/*
 * Location data that adds an area name and a country name to the common location fields, with a
 * toString that joins them for logging.
 */
package com.iflytek.kuringalarmmanager.entities;

import com.iflytek.ringdiyclient.commonlibrary.location.CommonLocationData;

public class LocationCityInfo extends CommonLocationData {

	public LocationCityInfo() {
	}

	public String mAreaName;
	public String mCountryName;

	@Override
	public String toString() {
		return "city:" + city + " area:" + mAreaName + " country:"
				+ mCountryName + " province:" + province;
	}

}
