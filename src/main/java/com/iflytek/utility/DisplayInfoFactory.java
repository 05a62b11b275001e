package com.iflytek.utility;

import android.content.Context;

/**
 * The screen information of DisplayInfo, under the name the launch screen uses.
 */
public final class DisplayInfoFactory {

    private DisplayInfoFactory() {
    }

    public static ScreenInfo create(Context context) {
        return DisplayInfo.from(context);
    }

    public static ScreenInfo getDisplayInfo(Context context) {
        return DisplayInfo.from(context);
    }

    public static ScreenInfo getScreenInfo(Context context) {
        return DisplayInfo.from(context);
    }
}
