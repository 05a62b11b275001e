/*
 * Receives the view and touch events of an ad row in the recommend list.
 */
package com.iflytek.ui.fragment.recommend;

import android.view.MotionEvent;
import android.view.View;

/**
 * An ad row of the recommend list came on screen or was touched (for the ad's exposure and click
 * reports).
 */
public interface AdTrackListener {

    void onAdViewAttached(View v);

    void onAdTouch(MotionEvent e);
}
