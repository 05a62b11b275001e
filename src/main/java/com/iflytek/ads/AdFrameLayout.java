/*
 * A FrameLayout that relays exposure notifications: whatever reports an exposure calls onExposure,
 * and the layout forwards it to the single listener registered through setExposuredListener.
 */
package com.iflytek.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdFrameLayout extends FrameLayout implements Exposurable {

    /**
     * Only one listener is kept; setting another replaces it, and setting null turns forwarding
     * off.
     */
    private ExposureListener exposureListener;

    public AdFrameLayout(Context context) {
        super(context);
    }

    public AdFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setExposuredListener(ExposureListener listener) {
        exposureListener = listener;
    }

    @Override
    public final void onExposure() {
        if (exposureListener != null)
            exposureListener.onExposure();
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
    }
}
