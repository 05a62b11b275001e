/*
 * Resets the entity's download state to 0, then updates whichever view the download belongs to:
 * the comment list row when mOperateRingType is 2, the detail's download area when it is 0, and
 * neither for any other value.
 */
package com.iflytek.ui.create;

import android.view.View;

import com.iflytek.control.dialog.SetLocalRingDialog;
import com.iflytek.ui.helper.StoragePathHelper;

import java.io.File;

/**
 * On the UI thread: the download is done; the server counts it, and the detail shows its buttons
 * again; a ring that is to be set (not only downloaded) is offered in the set-local-ring dialog.
 */
public class DownloadCompletedTask implements Runnable {
    final CreateRingDetailEntity entity;

    public DownloadCompletedTask(CreateRingDetailEntity entity) {
        this.entity = entity;
    }

    @Override
    public void run() {
        entity.mDownloadState = 0;
        entity.updateDownloadTimes();
        if (entity.mOperateRingType == 2) {
            if (entity.mCommentAdapter != null) {
                entity.mCommentAdapter.setDownloadState(0);
            }
        } else if (entity.mOperateRingType == 0) {
            // Swaps the progress area back for the normal buttons, undoing DownloadStartTask.
            entity.mDownLayout.setVisibility(View.GONE);
            entity.mBizLayout.setVisibility(View.VISIBLE);
        }
        // The set dialog needs the music item, the ring that was downloaded and a file on disk; if
        // any of these is missing, or mOnlyDown is set, only the completion toast appears.
        if (!entity.mOnlyDown && entity.mMusicItem != null && entity.mCurDownloadRingItem != null) {
            String fileName = entity.mMusicItem.getFileName();
            // The file is looked for as the download path followed by the music item's file name,
            // so a file name a.mp3 is looked for as a.mp3 inside that path.
            String path = StoragePathHelper.getDownloadPath() + fileName;
            if (new File(path).exists()) {
                entity.mSetLocalRingDlg = new SetLocalRingDialog(entity.mActivity, entity, 102,
                        entity.mCurDownloadRingItem, path, fileName, entity.mUIHandler, entity);
                entity.mSetLocalRingDlg.show();
                // Returns so the dialog takes the place of the completion toast instead of both
                // showing.
                return;
            }
        }
        entity.toast("下载完成");
    }
}
