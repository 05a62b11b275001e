/*
 * Sends every click, whatever the view, to RingShowPhotosFragment's static showPhotoSourceDialog
 * for the fragment given at construction.
 */
package com.iflytek.ui.ringshow.fragment;

import android.view.View;

/**
 * 点击“添加配图”：选择照片来源。
 */
final class AddDiyPicClickListener implements View.OnClickListener {

    private final RingShowPhotosFragment fragment;

    AddDiyPicClickListener(RingShowPhotosFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        RingShowPhotosFragment.showPhotoSourceDialog(fragment);
    }
}
