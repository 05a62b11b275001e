/*
 * Handles the reply to an operation on one of the user's asks, on the UI thread. Both paths first
 * clear ringRequest and isOperating, stop the timer and dismiss the wait dialog, which frees the
 * page for the next operation. On success the fragment's onAskStateChanged gets pendingIndex. When
 * pendingIndex is 0, the accept-answer success dialog is also shown.
 */
package com.iflytek.ui.seekring;

import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.HttpRequestListener2;
import com.iflytek.ringdiyclient.ringbooks.R;
import com.iflytek.stat.StatInfo2;

/**
 * 采纳答案、删除求铃这类操作的请求结果：成功时更新列表中的求铃状态，失败时提示
 */
class RingCallback implements HttpRequestListener2 {
    final SeekringAboutmeFragment fragment;

    RingCallback(SeekringAboutmeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onHttpRequestCompleted(final BaseResult result, final int requestType, StatInfo2 statInfo) {
        fragment.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Cleared first, so that a later timeout or cancel from WaitListenerImpl finds no
                // request left to cancel.
                fragment.ringRequest = null;
                fragment.isOperating = false;
                fragment.stopTimer(requestType);
                fragment.dismissWaitDialog();
                if (result != null && result.requestSuccess()) {
                    fragment.onAskStateChanged(fragment.pendingIndex);
                    if (fragment.pendingIndex == 0) {
                        fragment.showAcceptAnswerSuccessDialog();
                    }
                } else if (result != null) {
                    fragment.toast(result.getReturnDesc());
                } else {
                    // A null result means no reply object came back, so the generic network
                    // message is used instead of a return description.
                    fragment.toast(R.string.network_exception_retry_later);
                }
            }
        });
    }

    @Override
    public void onHttpRequestError(int errorCode, final int requestType, String errorMsg, StatInfo2 statInfo) {
        fragment.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                fragment.ringRequest = null;
                fragment.isOperating = false;
                fragment.stopTimer(requestType);
                fragment.dismissWaitDialog();
                fragment.toast(R.string.network_exception_retry_later);
            }
        });
    }
}
