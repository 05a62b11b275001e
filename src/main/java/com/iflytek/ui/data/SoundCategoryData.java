/*
 * A single, eagerly made holder for the last sound category result; result stays null until
 * someone stores one, and nothing locks it.
 */
package com.iflytek.ui.data;

import com.iflytek.http.protocol.querysoundcategory.QuerySoundCategoryResult;

/**
 * The sound categories (anchors) last fetched for voice comments, kept for the app's run.
 */
public final class SoundCategoryData {

    private static final SoundCategoryData INSTANCE = new SoundCategoryData();

    public QuerySoundCategoryResult result;

    private SoundCategoryData() {
    }

    public static SoundCategoryData getInstance() {
        return INSTANCE;
    }
}
