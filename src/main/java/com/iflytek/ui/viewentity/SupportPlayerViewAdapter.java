/*
 * Abstract list adapter base that tracks which row is playing, which row is downloading, and the
 * state of that download, so subclasses can draw those rows differently. Each setter stores its
 * value and redraws the list through notifyDataSetChanged; an index of -1 means no row.
 */
package com.iflytek.ui.viewentity;

import android.widget.BaseAdapter;

public abstract class SupportPlayerViewAdapter extends BaseAdapter
{
	/** 正在播放, -1 表示列表项均不在播放中 */
	public int mPlayIndex = -1;
	
	/** 正在下载, -1 表示列表项均不在下载中 */
	public int mDownLoadingIndex = -1;
	
	/** 下载状态 */
	public int mDownLoadingState = 0;
	
	/** 修改正在播放的UI索引
	 * @param index - -1, 列表项均不在播放中
	 */
	public void setPlayIndex(int index)
	{
		this.mPlayIndex = index;
		notifyDataSetChanged();
	}
	
	/** 返回播放项索引 */
	public int getPlayIndex()
	{
		return mPlayIndex;
	}
	
	/** 修改正在下载的UI索引
	 * @param index - -1, 列表项均不在下载中
	 */
	public void setDownLoadingIndex(int index)
	{
		this.mDownLoadingIndex = index;
		notifyDataSetChanged();
	}
	
	/** 返回下载项索引 */
	public int getDownloadIndex()
	{
		return mDownLoadingIndex;
	}
	
	/** 修改正在下载项的下载状态 */
	public void setDownloadState(int state)
	{
		// Unlike the index setters, this redraws only when the state actually changes.
		if (state != mDownLoadingState)
		{
			mDownLoadingState = state;
			notifyDataSetChanged();
		}
	}
	
	/** 返回下载项状态 */
	public int getDownloadState()
	{
		return mDownLoadingState;
	}
	
	/**
	 * Does nothing here; subclasses can override it to show a row's progress.
	 */
	public void updateDownloadProgress(int index, int percent)
	{}
}
