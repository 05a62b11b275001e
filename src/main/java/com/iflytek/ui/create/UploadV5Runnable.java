package com.iflytek.ui.create;

import com.iflytek.http.protocol.uploadscript.UploadScriptResultV5;
import com.iflytek.ringdiyclient.ringbooks.R;
import com.iflytek.utility.StringUtils;

/**
 * On the UI thread: the upload is done; its server address becomes the work's audio address and
 * the page goes on (to share or send).
 */
public class UploadV5Runnable implements Runnable {
    final CreateWorkBaseFragment fragment;
    final UploadScriptResultV5 result;

    public UploadV5Runnable(CreateWorkBaseFragment fragment, UploadScriptResultV5 result) {
        this.fragment = fragment;
        this.result = result;
    }

    @Override
    public void run() {
        if (fragment.mUpLoadProgressDialog != null) {
            fragment.mUpLoadProgressDialog.dismiss();
        }
        fragment.mUploader = null;
        // The request must succeed and the address must be non-empty; anything else, including a
        // null result, toasts the upload error.
        if (result != null && result.requestSuccess() && StringUtils.isNotEmpty(result.mServerAudioUrl)) {
            // The address is stored before onUploadFileSuccess runs, so code reached from there
            // already sees mServerAudioUrl.
            fragment.mServerAudioUrl = result.mServerAudioUrl;
            fragment.onUploadFileSuccess(result.mServerAudioUrl);
        } else {
            fragment.toast(R.string.ringcheck_share_uploaderrortip);
        }
    }
}
