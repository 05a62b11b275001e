/*
 * Serializable record of one audio clip: a type code, source-specific metadata, a duration, the
 * path of its PCM file and an AudioParam format. The format defaults to 1 channel, 16 bits and
 * 44100. The other methods derive facts from that format and path.
 */
package com.iflytek.ui.create.voiceclip;

import com.iflytek.http.protocol.querydymlist.FriendsDymInfo;
import com.iflytek.player.streamplayer.AudioParam;

import java.io.File;
import java.io.Serializable;

public class VoiceClip implements Serializable
{
	private static final long serialVersionUID = -6564798436637919907L;
	public static final int TYPE_TTS		= 1;
	public static final int TYPE_RECORD		= 2;
	public static final int TYPE_EFFECT 	= 3;
	public static final int TYPE_LOCAL		= 4;
	public static final int TYPE_USERWORK	= 5;

	public FriendsDymInfo mDymInfo;
	public String mEffectUrl;
	public String mEffectId;
	public String mEffectName;
	public String mTTSStr;
	public String mAnchorId;
	public String mAnchorName;
	public String mRecordProcId;
	public String mRecordProcName;
	public String mLocalAudioName;
	public String mDiyStatType;
	public int mDuration;
	public int mType;
	public String mPCMFilePath;
	public AudioParam mAudioParam = new AudioParam();
	
	public VoiceClip()
	{
		mAudioParam.setChannel(1);
		mAudioParam.setBitsPerSample(16);
		mAudioParam.setSampleBit(44100);
	}
	public int getChannel()
	{
		// Maps a stored channel value of 2 to 1 and every other value to 2; with the constructor's
		// default of 1 this returns 2.
		return (mAudioParam.getChannel() == 2) ? 1 : 2;
	}
	
	public boolean isNeedResmaple()
	{
		// False only when the channel value is 2 and the rate is 44100; a freshly built clip
		// (channel 1) returns true.
		return mAudioParam.getChannel() != 2 || mAudioParam.getSampleBit() != 44100;
	}
	
	public boolean isStereo()
	{
		// True only for a stored channel value of 3.
		return mAudioParam.getChannel() == 3;  
	}
	
	public String getLeftPath()
	{
		return mPCMFilePath + ".left";
	}
	
	public String getRightPath()
	{
		return mPCMFilePath + ".right";
	}
	
	public AudioParam getAudioParam()
	{
		return mAudioParam;
	}
	
	public boolean isValid()
	{
		// mPCMFilePath must be set first, since new File with a null String throws
		// NullPointerException.
		return new File(mPCMFilePath).exists() && mDuration > 0;  
	}
	
	public String getPCMFilePath()
	{
		return mPCMFilePath;
	}
	
	public int getDuration()
	{
		return mDuration;
	}
	
	/**
	 * Deletes whatever sits at pcmPath, moves the current PCM file there, then points the clip at
	 * pcmPath. The field changes whatever delete and renameTo return, and a null argument leaves
	 * everything untouched.
	 */
	public void renamePCMPath(String pcmPath)
	{
		if (pcmPath != null)
		{
			File oldFile = new File(pcmPath);
			oldFile.delete();
			File newFile = new File(mPCMFilePath);
			newFile.renameTo(oldFile);
			mPCMFilePath = pcmPath;
		 }		
	}
}
