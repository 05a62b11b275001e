/*
 * Has the same single onExposure shape as Exposurable, as a separate type.
 */
package com.iflytek.ads;

/** Told when an ad view has been seen on screen. */
public interface ExposureListener {
    void onExposure();
}
