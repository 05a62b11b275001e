package com.iflytek.voiceads;

import android.view.View;

/** One native ad's content (title, image, icon, text) as handed to IFLYNativeListener. */
public class NativeADDataRef {

    private final String title;
    private final String image;
    private final String icon;
    private final String subTitle;

    public NativeADDataRef(String title, String image, String icon, String subTitle) {
        this.title = title;
        this.image = image;
        this.icon = icon;
        this.subTitle = subTitle;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public String getIcon() {
        return icon;
    }

    public String getSubTitle() {
        return subTitle;
    }

    /** Reports the ad was seen; returns whether the report was taken. */
    public boolean onExposured(View view) {
        return false;
    }

    /** Reports a click on the ad; returns whether the click was taken. */
    public boolean onClicked(View view) {
        return false;
    }
}
