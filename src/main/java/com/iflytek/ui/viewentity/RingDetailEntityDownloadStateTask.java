/*
 * Marks a download as started (state 1) in whichever view mOperateRingType selects: type 0 is the
 * page's own download bar, type 2 the comment list adapter, and type 1 the ring list adapter. Any
 * other type does nothing.
 */
package com.iflytek.ui.viewentity;

import android.view.View;

import com.iflytek.ringdiyclient.ringbooks.R;
import com.iflytek.utility.LogUtils;

class RingDetailEntityDownloadStateTask implements Runnable
{
	final RingDetailEntity entity;

	RingDetailEntityDownloadStateTask(RingDetailEntity entity)
	{
		this.entity = entity;
	}

	@Override
	public void run()
	{
		if (this.entity.mOperateRingType == 0)
		{
			// Type 0 shows the download bar in place of the business layout and sets the control
			// icon to pause.
			this.entity.mDownloadState = 1;
			this.entity.mDownLayout.setVisibility(View.VISIBLE);
			this.entity.mBizLayout.setVisibility(View.GONE);
			this.entity.mDownCtrl.setImageResource(R.drawable.btn_download_control_pause);
		}
		else if (this.entity.mOperateRingType == 2)
		{
			if (this.entity.mCommentAdapter != null)
			{
				LogUtils.log("XXXXX", "onDownloadRingring设置为DOWNLOAD_LOADING");
				this.entity.mCommentAdapter.setDownloadProgress(0, 0);
				this.entity.mCommentAdapter.setDownloadState(1);
				this.entity.mCommentAdapter.notifyDataSetChanged();
			}
		}
		else if ((this.entity.mOperateRingType == 1) && (this.entity.mRingAdapter != null))
		{
			// Progress is zeroed before the state is set, so the row does not show a previous
			// download's progress.
			this.entity.mRingAdapter.setDownloadProgress(0, 0);
			this.entity.mRingAdapter.setDownloadState(1);
			this.entity.mRingAdapter.notifyDataSetChanged();
		}
	}
}
