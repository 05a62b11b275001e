package com.talrevex.maila.sdk;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for the maila ad SDK's GuidePageView (not served; its ad service cannot be reached
 * here): asked to show an ad page, it has no ad and stays empty.
 */
public class GuidePageView extends FrameLayout {

    public GuidePageView(Context context) {
        super(context);
    }

    public GuidePageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void showGuidePage(String url) {
    }
}
