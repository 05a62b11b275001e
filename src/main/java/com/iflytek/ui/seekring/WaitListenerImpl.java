/*
 * Reacts to the wait dialog shown during an ask operation. Timeout and user cancel share
 * cancelOperation, which cancels the pending request if RingCallback has not already cleared it.
 * It always clears isOperating. Only a timeout adds a toast.
 */
package com.iflytek.ui.seekring;

import android.content.DialogInterface;

import com.iflytek.control.WaitDialog;
import com.iflytek.control.dialog.WaitListener;
import com.iflytek.ringdiyclient.ringbooks.R;

/**
 * 采纳答案、删除求铃时的等待框：超时或被取消时撤销这次操作的请求
 */
class WaitListenerImpl implements WaitListener {
    final SeekringAboutmeFragment fragment;

    WaitListenerImpl(SeekringAboutmeFragment fragment) {
        this.fragment = fragment;
    }

    private void cancelOperation() {
        if (fragment.ringRequest != null) {
            fragment.ringRequest.cancel();
            fragment.ringRequest = null;
        }
        fragment.isOperating = false;
    }

    @Override
    public void onTimeout(WaitDialog dialog, int requestId) {
        cancelOperation();
        fragment.toast(R.string.network_timeout);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        cancelOperation();
    }
}
