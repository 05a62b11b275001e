/*
 * Result carrying an audio download URL and its play duration, both plain strings, written and
 * read only through the setter and getter pairs below.
 */
package com.iflytek.http.protocol.diyringbytts;

import com.iflytek.http.protocol.BaseResult;

public class DiyRingTTSResult extends BaseResult
{
	private static final long serialVersionUID = 1L;

	private String mAudioUrl = null;

	/**
	 * Kept as a string with no parsing or unit conversion, and null until setDuration is called.
	 */
	private String mDuration = null;

	/**
	 * 设置音频下载地址
	 * 
	 * @param audioUrl 音频下载地址
	 */
	public void setAudioUrl(String audioUrl)
	{
		this.mAudioUrl = audioUrl;
	}

	/**
	 * 获取音频地址
	 * 
	 * @return 音频下载地址
	 */
	public String getAudioUrl()
	{
		return mAudioUrl;
	}

	/**
	 * 获取音频播放时长
	 */
	public String getDuration()
	{
		return mDuration;
	}

	/**
	 * 设置音频播放时长
	 */
	public void setDuration(String duration)
	{
		this.mDuration = duration;
	}
}
