package com.iflytek.ui.create;

import android.graphics.Bitmap;

/**
 * One selectable voice entry; getPicType tells how getPicName is to be read.
 */
public interface VoiceChangeAdapter$VoiceChangeDataInterface {
    /**
     * getPicName is a resource name resolved through VoiceChangeDataItem.
     */
    public static final int PIC_TYPE_RESOURCE = 0;
    /**
     * getPicName is a path handed straight to ImageLoader.
     */
    public static final int PIC_TYPE_HTTP = 1;

    public String getTitle();

    public int getPicType();

    public String getPicName();

    public Bitmap getBitmap();

    public void setBitmap(Bitmap mBitmap);

    public int getId();
}
