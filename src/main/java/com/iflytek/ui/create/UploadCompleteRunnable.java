package com.iflytek.ui.create;

import com.iflytek.http.protocol.uploadscript.UploadScriptResult;

/**
 * On the UI thread: an upload of the old protocol ended; its audio address becomes the work's audio
 * address and the page goes on (to share or send), as after an upload of the new protocol.
 */
public class UploadCompleteRunnable implements Runnable {
    final CreateWorkBaseFragment fragment;
    final UploadScriptResult result;

    public UploadCompleteRunnable(CreateWorkBaseFragment fragment, UploadScriptResult result) {
        this.fragment = fragment;
        this.result = result;
    }

    @Override
    public void run() {
        UploadV5Runnable.goOn(fragment, result != null && result.requestSuccess(), result == null ? null : result.mAudioUrl);
    }
}
