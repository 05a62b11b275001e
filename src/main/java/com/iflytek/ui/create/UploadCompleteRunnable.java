package com.iflytek.ui.create;

/**
 * On the UI thread: an upload of the old protocol ended; its result carries no address to go on
 * with, so the dialog just closes.
 */
public class UploadCompleteRunnable implements Runnable {
    final CreateWorkBaseFragment fragment;

    public UploadCompleteRunnable(CreateWorkBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.mUpLoadProgressDialog != null) {
            fragment.mUpLoadProgressDialog.dismiss();
        }
    }
}
