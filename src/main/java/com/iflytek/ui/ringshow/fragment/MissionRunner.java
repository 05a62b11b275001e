/*
 * Two phases: doInBackground collects the image paths off the UI thread, and onPostExecute runs on
 * the UI thread and branches.
 */
package com.iflytek.ui.ringshow.fragment;

import android.os.AsyncTask;

import java.io.File;
import java.util.ArrayList;

/**
 * 在后台整理下载好的配图；之后要连铃声一起设置时先设铃声（结果回到 CropHandler / DecodeTask 再设来电秀），
 * 否则直接设置来电秀。
 */
final class MissionRunner extends AsyncTask<Void, Void, ArrayList<String>> {

    private final RingshowPhoneshowFragment fragment;

    MissionRunner(RingshowPhoneshowFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected ArrayList<String> doInBackground(Void... params) {
        return fragment.getMvImageFiles();
    }

    @Override
    protected void onPostExecute(ArrayList<String> images) {
        // Stops if the activity is gone or finishing, because the post step hides views and starts
        // setting.
        if (fragment.mActivity == null || fragment.mActivity.isFinishing()) {
            return;
        }
        fragment.showDownloadProgress(false);
        String ringFile = fragment.downloadItem != null ? fragment.downloadItem.getRingFile() : null;
        // All four must hold to set the ring: ring wanted, ring item known, ring path known, file
        // present on disk. If any fails, only the phoneshow is applied.
        if (fragment.useRingRes && fragment.ringResItem != null && ringFile != null && new File(ringFile).exists()) {
            // The collected images are not passed on here; the ring callbacks fetch them again
            // through getMvImageFiles.
            fragment.setRing(new File(ringFile), fragment.ringResItem.getTitle());
        } else {
            fragment.applyPhoneshow(images);
        }
    }
}
