/*
 * Declares only onExposure, so the implementer decides when an exposure counts.
 */
package com.iflytek.ads;

/** A view that can report its exposure (the ad was seen). */
public interface Exposurable {
    void onExposure();
}
