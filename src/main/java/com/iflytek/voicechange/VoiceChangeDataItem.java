/*
 * Data for one voice effect item shown by VoiceChangeAdapter. Its picture is always a drawable
 * resource found by name, and the adapter may keep a decoded bitmap on it through setBitmap.
 */
package com.iflytek.voicechange;

import android.content.Context;
import android.graphics.Bitmap;

import com.iflytek.ui.create.VoiceChangeAdapter;

/**
 * A built-in voice effect of the recording page (from res/xml/voice_change.xml): its template id,
 * title and the name of its picture among the drawables.
 */
public class VoiceChangeDataItem implements VoiceChangeAdapter.VoiceChangeDataInterface {

    public int id;
    public String title;
    public String picName;
    private Bitmap bitmap;

    /** Drawable id of a picture name (0 when there is none). */
    public static int getPicResId(Context context, String picName) {
        if (context == null || picName == null) {
            return 0;
        }
        String name = picName;
        // Only an extension after a non-leading dot is cut: e.g. "robot.png" looks up "robot",
        // while ".png" stays as it is.
        int dot = name.lastIndexOf('.');
        if (dot > 0) {
            name = name.substring(0, dot);
        }
        // getIdentifier gives 0 when the app has no drawable of that name.
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }

    /** The picture as an image uri ("drawable://ID"), or null when there is none. */
    public static String getPicUri(Context context, String picName) {
        int id = getPicResId(context, picName);
        // An id of 0 means no drawable, so no uri is built.
        return id == 0 ? null : "drawable://" + id;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public int getPicType() {
        return PIC_TYPE_RESOURCE;
    }

    @Override
    public String getPicName() {
        return picName;
    }

    @Override
    public Bitmap getBitmap() {
        return bitmap;
    }

    @Override
    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    @Override
    public int getId() {
        return id;
    }
}
