/*
 * Marks the adapter at state 0 with full progress of 100 out of 100. If the ring file exists in
 * the ring directory and mIsDownloadQieZi is false, it then shows a SetLocalRingDialog wired to a
 * SetLocalRingResultListener.
 */
package com.iflytek.ui.viewentity;

import com.iflytek.control.dialog.SetLocalRingDialog;
import com.iflytek.ui.helper.RingPathHelper;
import com.iflytek.utility.LogUtil;

import java.io.File;

class SetLocalRingRunnable implements Runnable
{
    SetLocalRingRunnable(UserRingViewEntity entity)
    {
        this.entity = entity;
    }

    @Override
    public void run()
    {
        // With a null mMusicItem nothing happens, not even the adapter reset.
        if(entity.mMusicItem != null)
        {
            entity.mAdapter.setState(0);
            entity.mAdapter.setProgress(100, 100);
            entity.mAdapter.notifyDataSetChanged();
            String s = entity.mMusicItem.getFileName();
            RingPathHelper.getInstance();
            // The directory and file name are joined by plain concatenation, with no separator
            // added between them.
            String s1 = RingPathHelper.getRingDir() + s;
            if(((new File(s1)).exists()))
            {
                // When mIsDownloadQieZi is set, the adapter is still reset but no dialog appears.
                if(!entity.mIsDownloadQieZi)
                {
                    entity.mSetLocalRingDlg = (new SetLocalRingDialog(entity.mActivity, null, 103, entity.mDownloadItem, s1, s, entity.mUIHandler, entity));
                    entity.mSetLocalRingDlg.resultListener = new SetLocalRingResultListener(this);
                    entity.mSetLocalRingDlg.show();
                }
            } else
            {
                LogUtil.log("ringlog", "\u4E0D\u5E94\u8BE5\u5230\u8FD9\u91CC\uFF0C\u8FD9\u662F\u4E00\u4E2ABUG");
                return;
            }
        }
    }

    final UserRingViewEntity entity;
}
