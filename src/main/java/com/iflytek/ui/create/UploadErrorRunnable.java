package com.iflytek.ui.create;

import com.iflytek.ringdiyclient.ringbooks.R;

/**
 * On the UI thread: the upload failed; the progress dialog shows its retry state.
 */
public class UploadErrorRunnable implements Runnable {
    final CreateWorkBaseFragment fragment;

    public UploadErrorRunnable(CreateWorkBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.mUploader = null;
        if (fragment.mUpLoadProgressDialog != null && fragment.mUpLoadProgressDialog.isShowing()) {
            fragment.mUpLoadProgressDialog.showError();
        } else {
            fragment.toast(R.string.ringcheck_share_uploaderrortip);
        }
    }
}
