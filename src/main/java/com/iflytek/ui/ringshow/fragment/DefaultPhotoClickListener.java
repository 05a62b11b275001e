/*
 * Sends every click, whatever the view, to RingShowPhotosFragment's static showPhotoSourceDialog
 * for the fragment given at construction.
 */
package com.iflytek.ui.ringshow.fragment;

import android.view.View;

/**
 * 点击默认配图：选择照片来源。
 */
final class DefaultPhotoClickListener implements View.OnClickListener {

    private final RingShowPhotosFragment fragment;

    DefaultPhotoClickListener(RingShowPhotosFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        RingShowPhotosFragment.showPhotoSourceDialog(fragment);
    }
}
