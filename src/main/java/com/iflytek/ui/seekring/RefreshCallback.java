/*
 * Hands the about-me first-page reply to the fragment through its handler, so onResultReceived
 * always runs on the handler's thread. Both callbacks stop the request timer first. A reply that
 * is not a SeekRingAboutMeResult and any transport error both reach onResultReceived as null,
 * leaving that method alone to choose between the list and the failure display.
 */
package com.iflytek.ui.seekring;

import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.HttpRequestListener2;
import com.iflytek.http.protocol.askringaboutme.SeekRingAboutMeResult;
import com.iflytek.stat.StatInfo2;

/**
 * “和我相关”第一页的请求结果，在界面线程交给页面处理
 */
class RefreshCallback implements HttpRequestListener2 {
    final SeekringAboutmeFragment fragment;

    RefreshCallback(SeekringAboutmeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onHttpRequestCompleted(final BaseResult result, final int requestType, StatInfo2 statInfo) {
        fragment.mHandler.post(new Runnable() {
            @Override
            public void run() {
                fragment.stopTimer(requestType);
                fragment.onResultReceived(result instanceof SeekRingAboutMeResult ? (SeekRingAboutMeResult) result : null);
            }
        });
    }

    @Override
    public void onHttpRequestError(int errorCode, final int requestType, String errorMsg, StatInfo2 statInfo) {
        fragment.mHandler.post(new Runnable() {
            @Override
            public void run() {
                fragment.stopTimer(requestType);
                fragment.onResultReceived(null);
            }
        });
    }
}
