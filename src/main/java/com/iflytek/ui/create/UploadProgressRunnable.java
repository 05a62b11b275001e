package com.iflytek.ui.create;

/**
 * On the UI thread: the upload's progress, in percent, goes to the progress dialog every
 * PROGRESS_STEP calls.
 */
public class UploadProgressRunnable implements Runnable {
    final CreateWorkBaseFragment fragment;
    final long uploaded;
    final long total;

    public UploadProgressRunnable(CreateWorkBaseFragment fragment, long uploaded, long total) {
        this.fragment = fragment;
        this.uploaded = uploaded;
        this.total = total;
    }

    @Override
    public void run() {
        // A missing dialog, or a total of zero or less, is skipped, which also avoids dividing by
        // zero.
        if (fragment.mUpLoadProgressDialog == null || total <= 0) {
            return;
        }
        // Long math keeps uploaded times 100 in range; 512 of 2048 gives 25.
        int percent = (int) (uploaded * 100 / total);
        if (fragment.mProgressTick++ % 5 == 0 || percent >= 100) {
            fragment.mUpLoadProgressDialog.setProgress(percent);
        }
    }
}
