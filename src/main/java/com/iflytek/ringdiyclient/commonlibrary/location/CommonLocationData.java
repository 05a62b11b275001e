/*
 * Serializable holder for a location's city, province, longitude and latitude.
 */
package com.iflytek.ringdiyclient.commonlibrary.location;

import java.io.Serializable;

public class CommonLocationData implements Serializable {
    public String city;
    public double longitude;
    public double latitude;
    public String province;
}
