package com.iflytek.ui.create;

import com.iflytek.http.protocol.uploadscript.UploadScriptResult;
import com.iflytek.ringdiyclient.ringbooks.R;
import com.iflytek.utility.StringUtils;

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
        if (fragment.mUpLoadProgressDialog != null) {
            fragment.mUpLoadProgressDialog.dismiss();
        }
        if (result != null && result.requestSuccess() && StringUtils.isNotEmpty(result.mAudioUrl)) {
            fragment.mServerAudioUrl = result.mAudioUrl;
            fragment.onUploadFileSuccess(result.mAudioUrl);
        } else {
            fragment.toast(R.string.ringcheck_share_uploaderrortip);
        }
    }
}
