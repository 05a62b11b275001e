/*
 * Frame layout for ad content with a one-way destroyed flag.
 */
package com.iflytek.voiceads.view;

import android.content.Context;
import android.widget.FrameLayout;

/** Base view of the SDK's ads: a frame the ad content is put in. */
public class AdLayout extends FrameLayout {

    private boolean destroyed;

    public AdLayout(Context context) {
        super(context);
    }

    /** Takes the ad content out and detaches the view. */
    public void destroy() {
        // Set first and never cleared, so isDestroyed stays true; a second call finds no children
        // or parent and changes nothing else.
        destroyed = true;
        removeAllViews();
        if (getParent() instanceof android.view.ViewGroup) {
            ((android.view.ViewGroup) getParent()).removeView(this);
        }
    }

    public boolean isDestroyed() {
        return destroyed;
    }
}
