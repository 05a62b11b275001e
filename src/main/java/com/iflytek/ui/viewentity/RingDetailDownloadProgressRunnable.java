/*
 * Refreshes the detail view's download progress text from the entity's current music item, reading
 * its downloaded size and file length and formatting them with ProgressTextHelper.
 */
package com.iflytek.ui.viewentity;

import com.iflytek.ui.helper.ProgressTextHelper;

class RingDetailDownloadProgressRunnable implements Runnable
{
    final RingDetailEntity entity;

    RingDetailDownloadProgressRunnable( RingDetailEntity ringdetailentity )
    {
    	entity = ringdetailentity;
    }

    public void run()
    {
    	// The update is skipped unless an item exists and the operate type is 0, the same type
    	// RingDetailProgressRunnable uses for this text view.
    	if(entity.mMusicItem != null && entity.mOperateRingType == 0) {
    		int tmpCurSize = entity.mMusicItem.getCurrentDownloadingSize();
    		int tmpTotal = entity.mMusicItem.getFileLength();
    		entity.mDownProgressTv.setText(ProgressTextHelper.formatProgress(tmpCurSize, tmpTotal));
    	}
    }
}
