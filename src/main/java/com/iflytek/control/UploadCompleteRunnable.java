/*
 * Runs at the end of a comment picture upload: it always closes the upload dialog, then either
 * keeps the picture and its server address or shows a message and removes the picture.
 */
package com.iflytek.control;

import com.iflytek.http.protocol.uploadscript.UploadScriptResult;
import com.iflytek.ringdiyclient.ringbooks.R;

/**
 * 评论图片上传完成：成功时记下图片地址，失败时去掉图片
 */
class UploadCompleteRunnable implements Runnable {

    private final KuRingCommentView view;
    private final UploadScriptResult result;

    UploadCompleteRunnable(KuRingCommentView view, UploadScriptResult result) {
        this.view = view;
        this.result = result;
    }

    @Override
    public void run() {
        view.dismissUploadDialog();
        // A null result counts as a failure.
        if (result != null && result.requestSuccess()) {
            view.picPath = view.getPicPath();
            view.picUrl = result.mOriImgUrl;
            view.updateRedPoint();
            view.updatePostButton();
        } else {
            // The server's description is shown when present; otherwise a generic retry-later
            // text.
            view.showToast(result != null && result.getReturnDesc() != null ? result.getReturnDesc()
                    : view.context.getString(R.string.network_exception_retry_later));
            view.resetPicAppendix();
        }
    }
}
