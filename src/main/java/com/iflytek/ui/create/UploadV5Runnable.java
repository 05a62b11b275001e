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
        fragment.mUploader = null;
        goOn(fragment, result != null && result.requestSuccess(), result == null ? null : result.mServerAudioUrl);
    }

    /**
     * The upload's dialog closes; the uploaded file's address becomes the work's and the page goes
     * on, or else the upload error shows.
     */
    static void goOn(CreateWorkBaseFragment fragment, boolean uploaded, String serverAudioUrl) {
        if (fragment.mUpLoadProgressDialog != null) {
            fragment.mUpLoadProgressDialog.dismiss();
        }
        if (uploaded && StringUtils.isNotEmpty(serverAudioUrl)) {
            fragment.mServerAudioUrl = serverAudioUrl;
            fragment.onUploadFileSuccess(serverAudioUrl);
        } else {
            fragment.toast(R.string.ringcheck_share_uploaderrortip);
        }
    }
}
