/*
 * Runs after a comment picture upload fails with an error: closes the dialog, drops the uploader
 * reference, shows the retry-later message and removes the picture.
 */
package com.iflytek.control;

/**
 * 评论图片上传出错：提示稍后重试并去掉图片
 */
class UploadErrorRunnable implements Runnable {

    private final KuRingCommentView view;
    private final int error;

    UploadErrorRunnable(KuRingCommentView view, int error) {
        this.view = view;
        this.error = error;
    }

    @Override
    public void run() {
        view.dismissUploadDialog();
        view.picUploader = null;
        KuRingCommentView.showRetryLaterToast(view);
        view.resetPicAppendix();
    }
}
