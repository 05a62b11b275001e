/*
 * A Handler bound to the main looper, so postComment runs on the UI thread whichever thread sends
 * the message.
 */
package com.iflytek.control;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 评论框的界面消息：1 为发表（点击发表后延迟发出，连续点击只处理最后一次）
 */
class RemovePhotoEvent extends Handler {

    private final KuRingCommentView view;

    RemovePhotoEvent(KuRingCommentView view) {
        super(Looper.getMainLooper());
        this.view = view;
    }

    @Override
    public void handleMessage(Message msg) {
        // Messages with any other what value are ignored.
        if (msg.what == 1) {
            KuRingCommentView.postComment(view);
        }
    }
}
