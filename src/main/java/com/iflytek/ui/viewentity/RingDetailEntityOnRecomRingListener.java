/*
 * Handles taps in the recommended-ring list by driving the shared RingDetailEntity: play, set as
 * color ring, open a row, download, share and open a ring's detail. Handlers write entity fields
 * such as mOperateRingType, mCurDownloadRingItem, mDownPos and mCurPlayRingResItem before calling
 * entity methods, and later callbacks like the download-state task read them. Opening a row or
 * switching the playing row stops any running download and resets the adapter's download state to
 * 0. Most handlers also log a stat through analyseRecOptStat with an operation code.
 */
package com.iflytek.ui.viewentity;

import android.view.View;

import com.iflytek.http.protocol.loadconfig.ConfigInfo;
import com.iflytek.http.protocol.queryconfigs.QueryConfigsResult;
import com.iflytek.http.protocol.queryringreslist.RingResItem;
import com.iflytek.playnotification.NotificationRingItem;
import com.iflytek.playnotification.RingPlayAtNotificationManager;
import com.iflytek.ringdiyclient.ringbooks.R;
import com.iflytek.stat.NewStat;
import com.iflytek.stat.RingResExt;
import com.iflytek.stat.StatInfo;
import com.iflytek.ui.AppSession;
import com.iflytek.ui.MyApplication;
import com.iflytek.ui.viewentity.adapter.ColorRingAdapterListener;
import com.iflytek.utility.NetworkUtils;

class RingDetailEntityOnRecomRingListener implements ColorRingAdapterListener
{
	final RingDetailEntity entity;

	RingDetailEntityOnRecomRingListener(RingDetailEntity entity)
	{
		this.entity = entity;
	}

	@Override
	public void onClickPlay(int position, RingResItem ringItem)
	{
		// Update action 1 resets the page's own player controls and marks this row as playing in
		// the adapter. Action 0 only logs stat code 3, and any other value does nothing more.
		int updateAction = this.entity.playOrStop(ringItem, 0, position);
		this.entity.mCurPlayRingResItem = ringItem;
		if (updateAction == 1)
		{
			// The running countdown is cancelled and dropped, so it stops ticking on this page.
			if (this.entity.mOpertaer != null)
			{
				this.entity.mOpertaer.cancel();
				this.entity.mOpertaer = null;
			}
			this.entity.mPlayIV.setVisibility(View.VISIBLE);
			this.entity.mPlayLoadBar.setVisibility(View.GONE);
			this.entity.mPlayIV.setImageResource(R.drawable.ring_detail_play_start);
			this.entity.mPlayBar.setProgress(0);
			this.entity.mDurationTv.setText("00:00");
			if (this.entity.mRingAdapter != null)
			{
				// The old position is read before setCurPlayPos, so a change of row can still be
				// detected afterwards.
				int lastCurPlayPos = this.entity.mRingAdapter.curPlayPos;
				this.entity.mRingAdapter.setCurPlayPos(this.entity.mCurPlayIndex);
				// Switching to another ring stops the running download
				if (lastCurPlayPos != this.entity.mCurPlayIndex)
				{
					this.entity.stopDownload();
					this.entity.mRingAdapter.setDownloadState(0);
				}
				this.entity.mRingAdapter.curPlayItem = this.entity.mCurPlayItem;
			}
			// Uses the recommentRing tag, the same tag that onClickComment stores in its play
			// detail.
			this.entity.mCurNotificationRingItem = new NotificationRingItem(
					"recommentRing", ringItem.getId(), ringItem.getTitle(),
					ringItem.mSinger, ringItem);
			RingPlayAtNotificationManager
					.getInstance(this.entity.mActivity)
					.postNotification(this.entity.mCurNotificationRingItem);
			this.entity.analyseRecOptStat(ringItem, "2", position);
		}
		else if (updateAction == 0)
		{
			this.entity.analyseRecOptStat(ringItem, "3", position);
		}
	}

	@Override
	public void onClickSetColorRing(int position, RingResItem ringItem)
	{
		if (ringItem != null)
		{
			// Type 1 makes the later download-state update go to the ring adapter.
			this.entity.mOperateRingType = 1;
			// Logs stat code 205 for a normal color ring and 201 otherwise.
			if (ringItem.isNormalCR())
			{
				this.entity.analyseRecOptStat(ringItem,
						"205", position);
			}
			else
			{
				this.entity.analyseRecOptStat(ringItem,
						"201", position);
			}
			this.entity.setColorRing(ringItem, false, position);
		}
	}

	@Override
	public void onClickOpen(int position, RingResItem ringItem)
	{
		// The download is stopped on every tap, including a tap that closes the row that is
		// already open.
		this.entity.stopDownload();
		// Tapping a different row opens it. Tapping the open row closes it by setting openPos to
		// -1.
		if (this.entity.mRingAdapter.openPos != position)
		{
			this.entity.mRingAdapter.setDownloadState(0);
			this.entity.mRingAdapter.setOpenPos(position);
			ConfigInfo curConfig = AppSession.getInstance().getConfigInfo();
			// The carrier stays 0 unless the config exists, has a caller and is logged in. That
			// value decides whether the ring can be set as a color ring.
			int carrier = 0;
			if ((curConfig != null) && (curConfig.hasCaller())
					&& (curConfig.isLogin()))
				carrier = curConfig.getOperator();
			// If the ring can be set neither locally nor as a color ring for this carrier, the
			// configured invalid-ring tip is shown. The row still stays open.
			if ((!ringItem.isCanSetLocal())
					&& (!ringItem.isCanSetColorRing(carrier)))
			{
				QueryConfigsResult curConfigResult = MyApplication
						.getInstance().getConfigs();
				this.entity.toast(curConfigResult.mInvalidRingTip);
			}
		}
		else
		{
			this.entity.mRingAdapter.setDownloadState(0);
			this.entity.mRingAdapter.setOpenPos(-1);
		}
	}

	@Override
	public void onClickDownloadCtrl(int position, RingResItem ringItem)
	{
		// Toggles between pausing and resuming the download
		if (this.entity.mRingAdapter.downloadState == 1)
		{
			this.entity.stopDownload();
			this.entity.mRingAdapter.setDownloadState(2);
		}
		else
		{
			// Any state other than 1, meaning idle (0) or paused (2), starts the download again
			// and sets the state to loading (1).
			this.entity.startDownload();
			this.entity.mRingAdapter.setDownloadState(1);
		}
	}

	@Override
	public void onClickDownload(int position, RingResItem ringItem)
	{
		// The previous download is stopped even when the network check then fails and nothing new
		// starts.
		this.entity.stopDownload();
		if (NetworkUtils.isNetworkAvailable(this.entity.mActivity))
		{
			// These fields record the item, list type and row, so later download callbacks update
			// the right place.
			this.entity.mCurDownloadRingItem = ringItem;
			this.entity.mDownResType = 1;
			this.entity.mOperateRingType = 1;
			this.entity.mDownPos = position;
			this.entity.analyseRecOptStat(ringItem,
					"101", position);
			this.entity.setLocalRing("4", ringItem);
		}
	}

	@Override
	public void onClickOnlyDownload(int position, RingResItem ringItem)
	{
	}

	@Override
	public void onClickDelete(int position, RingResItem ringItem)
	{
	}

	public void onClickRingItem(int position, RingResItem ringItem)
	{
		// Tapping a row does the same as tapping its play button.
		onClickPlay(position, ringItem);
	}

	public void onClickLike(int position, RingResItem ringItem)
	{
	}

	@Override
	public void onClickShare(int position, RingResItem ringItem)
	{
		// The stat location adds the recommendation tag to mLoc. The extension carries the ring
		// name and audio URL.
		StatInfo statInfo = new StatInfo(this.entity.mLoc + "|铃声推荐", "70101",
				"铃声推荐", NewStat.LOCTYPE_RINGDETAILREC, ringItem.getId(),
				NewStat.OBJTYPE_RING, position);
		RingResExt ext = new RingResExt();
		ext.ringname = ringItem.getTitle();
		ext.audiourl = ringItem.getAudioUrl();
		statInfo.ext = ext;
		this.entity.shareRingItem(ringItem, statInfo, null);
	}

	@Override
	public void onClickComment(int position, RingResItem ringItem)
	{
		if (ringItem != null)
		{
			String id = ringItem.getId();
			String title = ringItem.getTitle();
			// Unlike onClickShare, the stat position here is the adapter's open row, not the
			// tapped position.
			StatInfo info = new StatInfo(this.entity.mLoc + "|铃声推荐", "70101",
					"铃声推荐", NewStat.LOCTYPE_RINGDETAILREC, ringItem.getId(), NewStat.OBJTYPE_RING,
					this.entity.mRingAdapter.openPos);
			this.entity.gotoRingDetailActivity(ringItem,
					this.entity.mCurPlayCategory,
					position,
					true,
					"ringdetail_recom",
					id,
					title,
					null, info);
			// Saved with no adapter and no comment, so it records only the category, row,
			// notification item and ring item.
			this.entity.mCurPlayDetailData = new RingDetailEntityPlayDetailData(this.entity, this.entity.mCurPlayCategory, position, null,
					new NotificationRingItem("recommentRing", ringItem.getId(), ringItem.getTitle(), ringItem.mSinger, ringItem), ringItem, null
					);
		}
	}
}
