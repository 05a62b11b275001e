/*
 * Handles two kinds of answer through one callback by checking the result's type, and moves all
 * handling onto the entity's UI handler. Every path, errors included, closes the wait dialog
 * first, so the dialog is never left open after either callback.
 */
package com.iflytek.ui.create;

import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.HttpRequestListener2;
import com.iflytek.http.protocol.addcommentv5.AddCommentv5Result;
import com.iflytek.http.protocol.queryreplay.QueryReplyResult;
import com.iflytek.stat.StatInfo2;

/**
 * The answers to adding a comment and to loading replies, handled on the UI thread.
 */
public class CommentRequestListener implements HttpRequestListener2 {
    final CreateRingDetailEntity entity;

    public CommentRequestListener(CreateRingDetailEntity entity) {
        this.entity = entity;
    }

    @Override
    public void onHttpRequestCompleted(final BaseResult result, final int requestTypeId, StatInfo2 statInfo) {
        entity.mUIHandler.post(new Runnable() {
            @Override
            public void run() {
                entity.dismissWaitDialog();
                // An add-comment answer always goes to onAddRingCommentSuccess, with null when the
                // server reported failure, so that method has to cope with null.
                if (result instanceof AddCommentv5Result) {
                    entity.onAddRingCommentSuccess(result.requestSuccess() ? (AddCommentv5Result) result : null);
                } else if (result instanceof QueryReplyResult && result.requestSuccess()) {
                    // Request type -5 goes to the more-replies handler; every other type is
                    // treated as a first load.
                    if (requestTypeId == -5) {
                        entity.onRequestMoreRecomSuccess((QueryReplyResult) result);
                    } else {
                        entity.onRequestRecomSuccess((QueryReplyResult) result);
                    }
                } else {
                    entity.toast("请求失败，请稍后再试");
                }
            }
        });
    }

    @Override
    public void onHttpRequestError(int errorCode, int requestTypeId, String errorMessage, StatInfo2 statInfo) {
        entity.mUIHandler.post(new Runnable() {
            @Override
            public void run() {
                entity.dismissWaitDialog();
                entity.toast("网络不给力，请稍后再试");
            }
        });
    }
}
