package com.iflytek.ui.create;

import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.HttpRequestListener2;
import com.iflytek.http.protocol.querycommentv5.QueryCommentV5Result;
import com.iflytek.http.protocol.queryringwithlink.QueryRingWithLinkResult;
import com.iflytek.ringdiyclient.ringbooks.R;
import com.iflytek.stat.StatInfo2;

/**
 * The answers to the work's detail and to the next comment pages, handled on the UI thread.
 */
public class RingRequestListener implements HttpRequestListener2 {
    final CreateRingDetailEntity entity;

    public RingRequestListener(CreateRingDetailEntity entity) {
        this.entity = entity;
    }

    @Override
    public void onHttpRequestCompleted(final BaseResult result, final int requestTypeId, StatInfo2 statInfo) {
        entity.mUIHandler.post(new Runnable() {
            @Override
            public void run() {
                entity.stopTimer(requestTypeId);
                entity.dismissWaitDialog();
                // A null result, or one that reports failure, is handled exactly like a network
                // error.
                if (result == null || !result.requestSuccess()) {
                    onFailed(requestTypeId);
                } else if (result instanceof QueryRingWithLinkResult) {
                    entity.onRequestRingAndCommentSuccess((QueryRingWithLinkResult) result);
                } else if (result instanceof QueryCommentV5Result) {
                    entity.onRequestMoreCommentSuccess((QueryCommentV5Result) result);
                    // After a comment page is added, the refresh view is reset with the same
                    // message a failed request with id -1 sends.
                    entity.mUIHandler.obtainMessage(CreateRingDetailEntity.RESET_REFRESH_VIEW).sendToTarget();
                }
            }
        });
    }

    @Override
    public void onHttpRequestError(int errorCode, final int requestTypeId, String errorMessage, StatInfo2 statInfo) {
        entity.mUIHandler.post(new Runnable() {
            @Override
            public void run() {
                entity.stopTimer(requestTypeId);
                entity.dismissWaitDialog();
                onFailed(requestTypeId);
            }
        });
    }

    /**
     * Request id -1 only resets the refresh view. Any other id shows the failed image when no
     * detail has loaded yet, so a page that already shows a detail keeps it. The timeout toast
     * shows in every case.
     */
    final void onFailed(int requestTypeId) {
        if (requestTypeId == -1) {
            entity.mUIHandler.obtainMessage(CreateRingDetailEntity.RESET_REFRESH_VIEW).sendToTarget();
        } else if (entity.mRingWithLinkResult == null) {
            entity.mReqFailedImageIv.setVisibility(android.view.View.VISIBLE);
        }
        entity.toast(R.string.network_timeout);
    }
}
