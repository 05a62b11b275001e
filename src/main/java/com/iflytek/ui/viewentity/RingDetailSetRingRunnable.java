/*
 * Runs once a ring download has finished and decides what happens to the file. It first marks the
 * download complete in whichever view started it: the comment adapter for type 2, the ring adapter
 * for type 1, or the detail's own bar for type 0. A download-only action on type 0 ends with a
 * success toast and a disabled download button. Otherwise, if the file exists, it opens
 * SetLocalRingDialog, attaches RingDetailSetRingListener, and adds stat info for types 0 and 1.
 */
package com.iflytek.ui.viewentity;

import android.view.View;

import com.iflytek.control.dialog.SetLocalRingDialog;
import com.iflytek.ringdiyclient.ringbooks.R;
import com.iflytek.stat.NewStat;
import com.iflytek.stat.RingResExt;
import com.iflytek.stat.StatInfo;
import com.iflytek.ui.helper.DownloadStatusHelper;
import com.iflytek.ui.helper.DownloadedRingHelper;
import com.iflytek.ui.helper.FolderHelper;

import java.io.File;

class RingDetailSetRingRunnable implements Runnable
{
    final RingDetailEntity entity;

    RingDetailSetRingRunnable( RingDetailEntity ringdetailentity )
    {
        entity = ringdetailentity;
    }

    public void run()
    {
    	// Without mMusicItem there is no file name to build the path from, so nothing happens.
    	if (entity.mMusicItem == null) {
    		return;
    	}
    	
        String fileName = entity.mMusicItem.getFileName();
        FolderHelper.getInstance();
        // The local path is the ring download folder concatenated with the item's file name; no
        // separator is added here.
        String mediaPath = FolderHelper.getRingDownloadDir() + fileName;
        if(entity.mOperateRingType == 2) {
        	// The row's download state is set to 0 and its progress filled to 100 of 100 before
        	// the list is redrawn; the same steps apply to the ring adapter below.
        	entity.mCommentAdapter.setDownloadState(0);
        	entity.mCommentAdapter.updateDownloadProgress(100, 100);
        	entity.mCommentAdapter.notifyDataSetChanged();
        } else if(entity.mOperateRingType == 1) {
        	entity.mRingAdapter.setDownloadState(0);
        	entity.mRingAdapter.updateDownloadProgress(100, 100);
        	entity.mRingAdapter.notifyDataSetChanged();
        } else {
	        // For type 0, mDownloadState becomes 2, the bar is filled to its max, and the download
	        // panel is swapped for the business panel.
	        entity.mDownloadState = 2;
	        entity.mDownCtrl.setImageResource(R.drawable.btn_download_control_start);
	        entity.mDownBar.setProgress(entity.mDownBar.getMax());
	        entity.mDownLayout.setVisibility(View.GONE);
	        entity.mBizLayout.setVisibility(View.VISIBLE);
	        // A download-only action stops here. It counts the download, passes the file to
	        // DownloadedRingHelper, disables the button, sets hasNewDownload and logs stat "111",
	        // so no dialog appears.
	        if(entity.mOnlyDown)
	        {
	            entity.updateDownloadTimes();
	            entity.toast(R.string.download_success_tips);
				new DownloadedRingHelper().onDownloaded(entity.mActivity, mediaPath);
	
	            entity.mBtnDownload.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.btn_setwork_downloaded, 0, 0);
	            entity.mBtnDownload.setClickable(false);
	            entity.mBtnDownload.setText("\u5DF2\u4E0B\u8F7D");
	            DownloadStatusHelper.getInstance().hasNewDownload = true;
	            entity.analyseNewStat("111");
	            return;
	        }
        }
        File file = new File(mediaPath);
        // The dialog opens only when the file is actually on disk; otherwise the method returns
        // without notice.
        if(!file.exists()) return;
        entity.mSetLocalRingDlg = new SetLocalRingDialog(entity.mActivity, null, 103, entity.mCurDownloadRingItem, mediaPath, fileName, entity.mUIHandler, entity);
        // The listener is attached before show() so that success and failure callbacks from the
        // dialog reach it.
        entity.mSetLocalRingDlg.resultListener = new RingDetailSetRingListener(this);
        // Type 0 attaches stat info only for the ten listed sources, using the entity's own
        // location fields and list position.
        if(entity.mOperateRingType == 0) {
        	if("msg".equals(entity.mFromType) || "pic_album".equals(entity.mFromType) || "video_album".equals(entity.mFromType)
        			|| "suit".equals(entity.mFromType) || "seekring".equals(entity.mFromType) || "exclusive".equals(entity.mFromType)
        			|| "ringdetail_recom".equals(entity.mFromType) || "choice_ring".equals(entity.mFromType) || "rank".equals(entity.mFromType)
        			|| "column".equals(entity.mFromType)) {
        		StatInfo info = new StatInfo(entity.mLoc, entity.mLocId,
        				entity.mLocName, entity.mLocType, entity.mCurDownloadRingItem.getId(), NewStat.OBJTYPE_RING,entity.mCurListPos);
                RingResExt resExt = new RingResExt();
                resExt.ringname = entity.mCurDownloadRingItem.getTitle();
                resExt.audiourl = entity.mCurDownloadRingItem.getAudioUrl();
                info.ext = resExt;
                entity.mSetLocalRingDlg.setStatInfo(info);

        	}
        } else if (entity.mOperateRingType == 1) {
        	// Type 1 uses a location built from mLoc plus a fixed suffix, the fixed id "70101",
        	// and the ring adapter's operatePosition; type 2 gets no stat info at all.
        	StatInfo info = new StatInfo(entity.mLoc + "|\u94c3\u58f0\u63a8\u8350", "70101",
        			"\u94c3\u58f0\u63a8\u8350",
					NewStat.LOCTYPE_RINGDETAILREC, entity.mCurDownloadRingItem.getId(), NewStat.OBJTYPE_RING, entity.mRingAdapter.operatePosition);
			RingResExt resExt = new RingResExt();
			resExt.ringname = entity.mCurDownloadRingItem.getTitle();
			resExt.audiourl = entity.mCurDownloadRingItem.getAudioUrl();
			info.ext = resExt;
			entity.mSetLocalRingDlg.setStatInfo(info);
        }

        entity.mSetLocalRingDlg.show();
        return;
    }
}
