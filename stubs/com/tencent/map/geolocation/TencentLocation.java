package com.tencent.map.geolocation;

/**
 * Stand-in for the Tencent location SDK's TencentLocation (not served; no location service can be
 * reached here): a location fix; the app reads none of its members, and none is ever made.
 */
public interface TencentLocation {
}
