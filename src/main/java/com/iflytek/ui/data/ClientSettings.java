/*
 * Holds six on/off user preferences in memory and stores them in the SharedPreferences file named
 * by CLIENT_SETTING_FILE. loadSettings is the entry point: it builds an instance and reads every
 * stored value over the field defaults. Setters change only the in-memory copy until save writes
 * all six back.
 */
package com.iflytek.ui.data;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.Serializable;

public class ClientSettings implements Serializable
{
	private static final long serialVersionUID = -4621768621406850509L;

	/**
	 * These key strings are the stored names of the preferences; changing one leaves its earlier
	 * saved value unread, and load falls back to the default.
	 */
	public static final String KEY_MODE = "handset_mode";
	public static final String KEY_POST_WEIBO = "post_weibo";
	public static final String KEY_PUSH_INFO = "push_info";
	public static final String KEY_UPDATE_DYM = "update_dym";
	public static final String KEY_START_AUDIO = "start_audio";
	public static final String CLIENT_SETTING_FILE = "settings";
	public static final String KEY_AUTO_PLAY_NEXT = "auto_play_next";

	/**
	 * Field defaults match the defaults passed to getBoolean in load, so a new instance and a
	 * never-saved preference file give the same values.
	 */
	private boolean mIsHandsetOpen = false;
	private boolean mIsPostWeiBoOpen = false;
	private boolean mIsPushInfoOpen = true;
	private boolean mIsUpdateDymOpen = true;
	private boolean mIsPlayStartAudioOpen = false;
	private boolean mIsAutoPlayNext = true;

	public void setHandsetMode(boolean bOpen)
	{
		mIsHandsetOpen = bOpen;
	}

	public boolean isHandsetOpen()
	{
		return mIsHandsetOpen;
	}

	public boolean isPostWeiBoOpen()
	{
		return this.mIsPostWeiBoOpen;
	}

	public void setPostWeiBoStatus(boolean pushWeibo)
	{
		this.mIsPostWeiBoOpen = pushWeibo;
	}

	public boolean isPushInfoOpen()
	{
		return this.mIsPushInfoOpen;
	}

	public void setPushInfoStatus(boolean pushInfo)
	{
		this.mIsPushInfoOpen = pushInfo;
	}

	public boolean isUpdateDymOpen()
	{
		return this.mIsUpdateDymOpen;
	}

	public void setUpdateDymStatus(boolean updateDym)
	{
		this.mIsUpdateDymOpen = updateDym;
	}
	public boolean isPlayStartAudio(){
		return mIsPlayStartAudioOpen;
	}

	public void setIsPlayStartAudio(boolean bPlayStartAudio){
		mIsPlayStartAudioOpen = bPlayStartAudio;
	}
	/** A list plays on with its next ring when one ends. */
	public boolean isAutoPlayNext(){
		return mIsAutoPlayNext;
	}

	public void setAutoPlayNext(boolean autoPlayNext){
		mIsAutoPlayNext = autoPlayNext;
	}
	/**
	 * Private and reached only through loadSettings. Mode 0 is Context.MODE_PRIVATE, and each
	 * missing key takes the same default as its field.
	 */
	private void load(Context context)
	{
		SharedPreferences settings = context.getSharedPreferences(CLIENT_SETTING_FILE, 0);
		mIsHandsetOpen = settings.getBoolean(KEY_MODE, false);
		mIsPostWeiBoOpen = settings.getBoolean(KEY_POST_WEIBO, false);
		mIsPushInfoOpen = settings.getBoolean(KEY_PUSH_INFO, true);
		mIsUpdateDymOpen = settings.getBoolean(KEY_UPDATE_DYM, true);
		mIsPlayStartAudioOpen = settings.getBoolean(KEY_START_AUDIO,false);
		mIsAutoPlayNext = settings.getBoolean(KEY_AUTO_PLAY_NEXT, true);
	}

	/**
	 * Writes all six values every time, not just changed ones; commit writes to disk synchronously
	 * on the calling thread.
	 */
	public void save(Context context)
	{
		SharedPreferences.Editor setting = context.getSharedPreferences(CLIENT_SETTING_FILE, 0).edit();
		setting.putBoolean(KEY_MODE, mIsHandsetOpen);
		setting.putBoolean(KEY_POST_WEIBO, mIsPostWeiBoOpen);
		setting.putBoolean(KEY_PUSH_INFO, mIsPushInfoOpen);
		setting.putBoolean(KEY_UPDATE_DYM, mIsUpdateDymOpen);
		setting.putBoolean(KEY_START_AUDIO,mIsPlayStartAudioOpen);
		setting.putBoolean(KEY_AUTO_PLAY_NEXT, mIsAutoPlayNext);
		setting.commit();
	}


	/**
	 * Each call builds a new, separate instance, so changes made on one copy are not seen by
	 * another until saved and reloaded.
	 */
	public static ClientSettings loadSettings(Context context)
	{
		final ClientSettings instance = new ClientSettings();
		instance.load(context);
		return instance;
	}

}
