/*
 * Serializable record of a located place: country, province, city and area names plus latitude and
 * longitude. Unset names stay null and unset coordinates stay 0.0.
 */
package com.iflytek.ringdiyclient.common.location;

import java.io.Serializable;

public class LocationCityInfo implements Serializable {

    /**
     * 当前城市所在的国家
     */
    public String mCountryName;

    /**
     * 省份
     */
    public String province;

    /**
     * 城市
     */
    public String city;

    /**
     * 区
     */
    public String mAreaName;


    /**
     * 纬度
     */
    public double latitude;

    /**
     * 经度
     */
    public double longitude;

    @Override
    public String toString() {
        // Null names appear as the text null through string concatenation.
        return "mCountryName:" + mCountryName + " province:" + province + " city:" + city +
                " mAreaName:" + mAreaName + " latitude:" + latitude + " longitude:" + longitude;
    }
}
