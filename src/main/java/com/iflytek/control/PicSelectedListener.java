/*
 * Passes the picture chosen or taken in the picker dialog to KuRingCommentView.onPicSelected,
 * together with the comment view given at construction.
 */
package com.iflytek.control;

import android.graphics.Bitmap;

import com.iflytek.ui.viewentity.SelectCamaraOrPicBrowserDialog;

/**
 * 选好（拍好）图片后交给评论框上传
 */
class PicSelectedListener implements SelectCamaraOrPicBrowserDialog.OnSelectListener {

    private final KuRingCommentView view;

    PicSelectedListener(KuRingCommentView view) {
        this.view = view;
    }

    @Override
    public void onSelectPicSuccess(Bitmap bitmap, String savePath) {
        KuRingCommentView.onPicSelected(view, bitmap);
    }
}
