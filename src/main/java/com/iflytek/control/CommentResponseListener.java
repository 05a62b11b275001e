/*
 * Receives the results of the comment view's HTTP requests and routes each result type to its
 * KuRingCommentView handler. Every outcome first clears view.requestHandle. Every result except
 * the sound-category one also dismisses the upload dialog.
 */
package com.iflytek.control;

import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.HttpRequestListener;
import com.iflytek.http.protocol.queryanchorlist.QueryAnchorListResult;
import com.iflytek.http.protocol.querysoundcategory.QuerySoundCategoryResult;
import com.iflytek.http.protocol.querytextcategorylist.QueryTextCategoryListResult;

/**
 * 评论框发出的请求（音效分类、音效列表、主播列表、文字分类）的结果
 */
class CommentResponseListener implements HttpRequestListener {

    private final KuRingCommentView view;

    CommentResponseListener(KuRingCommentView view, byte unused) {
        this.view = view;
    }

    @Override
    public void onHttpRequestCompleted(BaseResult result, int requestTypeId) {
        view.requestHandle = null;
        // Sound-category results return before the dialog is dismissed, so an open upload dialog
        // stays up.
        if (result instanceof QuerySoundCategoryResult) {
            KuRingCommentView.onSoundCategoryResult(view, (QuerySoundCategoryResult) result);
            return;
        }
        view.dismissUploadDialog();
        if (result instanceof QueryAnchorListResult) {
            KuRingCommentView.onAnchorListResult(view, (QueryAnchorListResult) result);
        } else if (result instanceof QueryTextCategoryListResult) {
            KuRingCommentView.onTextCategoryResult(view, (QueryTextCategoryListResult) result);
        } else if (result != null && !result.requestSuccess()) {
            view.showToast(result.getReturnDesc());
        }
    }

    @Override
    public void onHttpRequestError(int errorCode, int requestTypeId) {
        view.requestHandle = null;
        // Any transport error shows the retry-later toast.
        view.dismissUploadDialog();
        KuRingCommentView.showRetryLaterToast(view);
    }
}
