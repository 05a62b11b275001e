package com.talrevex.maila.sdk.info;

/** Stand-in for the maila ad SDK's GpsInfo (not served): a position the caller gives. */
public class GpsInfo {

    public double latitude;
    public double longitude;

    public GpsInfo(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
