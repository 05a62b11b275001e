/*
 * Applies one download progress report (current size and total) to the view that owns the
 * download, chosen by entity.mOperateRingType. Type 2 updates the comment adapter, type 1 the ring
 * adapter, and type 0 the detail's own text and bar.
 */
package com.iflytek.ui.viewentity;

import com.iflytek.ui.helper.ProgressTextHelper;

class RingDetailProgressRunnable implements Runnable
{
    final RingDetailEntity entity;
    final int curSize;
    final int total;

    RingDetailProgressRunnable( RingDetailEntity ringdetailentity, int i, int j )
    {
    	entity = ringdetailentity;
        curSize = i;
        total = j;
    }

    public void run()
    {
    	if(entity.mOperateRingType == 2) {
    		if(entity.mCommentAdapter.downloadState != 2) {
    			// For the adapters, mProgressTick counts calls modulo 5 and only tick 0 updates,
    			// so one report in five reaches the list. Nothing is counted while downloadState
    			// is 2.
    			if(entity.mProgressTick == 0) {
	    			entity.mCommentAdapter.updateDownloadProgress(curSize, total);
	    		}
	    		entity.mProgressTick = (entity.mProgressTick + 1) % 5;
    		}
    	} else if(entity.mOperateRingType == 1) {
    		if(entity.mRingAdapter.downloadState != 2) {
    			if(entity.mProgressTick == 0) {
	    			entity.mRingAdapter.updateDownloadProgress(curSize, total);
	    		}
	    		entity.mProgressTick = (entity.mProgressTick + 1) % 5;
    		}
    	} else if(entity.mOperateRingType == 0){
	        entity.mDownProgressTv.setText(ProgressTextHelper.formatProgress(curSize, total));
	        // The bar's max is reset to total on every report, so curSize can be set as the
	        // progress directly.
	        entity.mDownBar.setMax(total);
	        entity.mDownBar.setProgress(curSize);
    	}
    }
}
