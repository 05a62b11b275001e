/*
 * Implementations must supply onBannerClick; onItemClick forwards to it unless overridden.
 */
package com.iflytek.ringdiyclient.commonlibrary.view.flipper;

import android.view.View;

/** Told when the page shown by an {@link EnViewFlipper} is tapped. */
public interface OnFlipListener {

    /** A tap on the page at position; true when handled. */
    boolean onBannerClick(View v, int position);

    default boolean onItemClick(View v, int position) {
        return onBannerClick(v, position);
    }
}
