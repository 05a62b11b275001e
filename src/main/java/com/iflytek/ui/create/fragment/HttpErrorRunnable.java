/*
 * Reports a failed request: the wait dialog closes first, then the create_tts_work_failed string
 * resource is shown as a toast.
 */
package com.iflytek.ui.create.fragment;

import com.iflytek.ringdiyclient.ringbooks.R;

/**
 * On the UI thread: the making request failed.
 */
public class HttpErrorRunnable implements Runnable {
    final TTSFragment fragment;

    public HttpErrorRunnable(TTSFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.dismissWaitDialog();
        fragment.toast(R.string.create_tts_work_failed);
    }
}
