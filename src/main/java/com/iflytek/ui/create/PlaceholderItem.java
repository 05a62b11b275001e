/*
 * Fills the voice data interface with fixed values so the help cell can sit in the same list as
 * real voices: a fixed title, a picture from the resource named voicer_help, and id -1.
 */
package com.iflytek.ui.create;

import android.graphics.Bitmap;

/**
 * The cell after the voices, which opens the voice help.
 */
public class PlaceholderItem implements VoiceChangeAdapter.VoiceChangeDataInterface {
    final VoicerChangeAdapter adapter;

    public PlaceholderItem(VoicerChangeAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public String getTitle() {
        return "说明";
    }

    @Override
    public int getPicType() {
        return PIC_TYPE_RESOURCE;
    }

    @Override
    public String getPicName() {
        return "voicer_help";
    }

    /**
     * Nothing is stored: getBitmap always returns null and setBitmap ignores its argument, so the
     * picture always comes from the resource.
     */
    @Override
    public Bitmap getBitmap() {
        return null;
    }

    @Override
    public void setBitmap(Bitmap bitmap) {
    }

    @Override
    public int getId() {
        return -1;
    }
}
