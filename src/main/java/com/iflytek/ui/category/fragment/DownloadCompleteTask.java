/*
 * Finishes a ring download: resets the adapter's download state, then either confirms a plain
 * download or offers to set the downloaded file as a local ring.
 */
package com.iflytek.ui.category.fragment;

import com.iflytek.control.dialog.SetLocalRingDialog;
import com.iflytek.ringdiyclient.ringbooks.R;
import com.iflytek.ui.helper.StoragePathHelper;

import java.io.File;

/**
 * 下载完成：只下载时提示成功，否则打开设置本地铃声的对话框
 */
class DownloadCompleteTask implements Runnable {
    final RingListFragment fragment;

    DownloadCompleteTask(RingListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.adapter != null) {
            // The reset happens first, even when musicItem is missing.
            fragment.adapter.setDownloadState(0);
        }
        if (fragment.musicItem == null) {
            return;
        }
        String fileName = fragment.musicItem.getFileName();
        // The file is looked up by name in the storage helper's download directory.
        String path = StoragePathHelper.getInstance().getDownloadDir() + fileName;
        if (fragment.downloadRequested) {
            fragment.toast(R.string.download_success_tips);
        } else if (new File(path).exists()) {
            fragment.contactPicker = new SetLocalRingDialog(fragment.mActivity, fragment, fragment.pendingRingItem,
                    path, fileName, fragment.mHandler, fragment);
            fragment.contactPicker.show();
        }
    }
}
