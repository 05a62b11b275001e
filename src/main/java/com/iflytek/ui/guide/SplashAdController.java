/*
 * Shows one splash ad at a time. The constructor first releases any earlier controller, then
 * decodes the picture, puts it on the ad view and arms the timer. release() stops the timer and
 * recycles the bitmap of whichever controller is current.
 */
package com.iflytek.ui.guide;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

/**
 * Shows a splash ad picture (a file) in the ad view for a few seconds; a tap goes to the
 * listener's onClick, the end of the time to its run() when it is a Runnable.
 */
public class SplashAdController {

    public static final long SHOW_TIME = 3000L;

    /**
     * The only controller whose timer and bitmap release() can reach; each new constructor
     * replaces it.
     */
    private static SplashAdController current;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Bitmap bitmap;

    public SplashAdController(Activity activity, View adView, String adPath, final View.OnClickListener listener) {
        // Runs before current is replaced, so the earlier ad's pending timer cannot fire into the
        // new screen and its bitmap is freed.
        release();
        current = this;
        // decodeFile returns null for a missing or undecodable file. In that case nothing is
        // drawn, but the tap listener and the timer are still set.
        bitmap = BitmapFactory.decodeFile(adPath);
        View target = adView;
        if (adView != null) {
            // Prefers the splash_ad child; without it, the passed view itself holds the picture.
            View image = adView.findViewById(com.iflytek.ringdiyclient.ringbooks.R.id.splash_ad);
            if (image != null) {
                target = image;
            }
        }
        if (target != null && bitmap != null) {
            if (target instanceof ImageView) {
                ((ImageView) target).setImageBitmap(bitmap);
            } else {
                target.setBackgroundDrawable(new BitmapDrawable(activity.getResources(), bitmap));
            }
            target.setVisibility(View.VISIBLE);
        }
        if (target != null) {
            target.setOnClickListener(listener);
        }
        if (listener instanceof Runnable) {
            handler.postDelayed((Runnable) listener, SHOW_TIME);
        }
    }

    /** Stops the shown ad and frees its picture. */
    public static void release() {
        if (current != null) {
            // A null token removes every pending callback on this handler, which here means the
            // timed run.
            current.handler.removeCallbacksAndMessages(null);
            if (current.bitmap != null && !current.bitmap.isRecycled()) {
                current.bitmap.recycle();
            }
            current.bitmap = null;
            current = null;
        }
    }
}
