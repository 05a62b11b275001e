/*
 * Holds five on/off preferences in memory and persists them to the private SharedPreferences file
 * named by CLIENT_SETTING_FILE. loadSettings is the way to get a populated instance; setters
 * change only memory until save writes all five keys back.
 */
package com.iflytek.phoneshow.player;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.Serializable;

public class ClientSettings implements Serializable {
	
	/**
	 * Fixed so that serialized copies stay compatible while the fields are unchanged.
	 */
	private static final long serialVersionUID = -4621768621406850509L;

	public static final String KEY_MODE = "handset_mode";

	private boolean mIsHandsetOpen = false;
	public static final String KEY_UPDATE_DYM = "update_dym";
	public static final String KEY_START_AUDIO = "start_audio";
	public static final String KEY_POST_WEIBO = "post_weibo";
	public static final String KEY_PUSH_INFO = "push_info";
	public static final String CLIENT_SETTING_FILE = "settings";
	private boolean mIsPostWeiBoOpen = false;
	// 默认开启推送
	private boolean mIsPushInfoOpen = true;
	// 默认开启动态更新
	private boolean mIsUpdateDymOpen = true;
	// 默认关闭启动播放
	private boolean mIsPlayStartAudioOpen = false;

	public void setHandsetMode(boolean isOpen) {
		mIsHandsetOpen = isOpen;
	}

	public boolean isHandsetOpen() {
		return mIsHandsetOpen;
	}
	
	public boolean isPostWeiBoOpen() {
		return mIsPostWeiBoOpen;
	}

	public void setPostWeiBoStatus(boolean isOpen) {
		mIsPostWeiBoOpen = isOpen;
	}

	public boolean isPushInfoOpen() {
		return mIsPushInfoOpen;
	}

	public void setPushInfoStatus(boolean isOpen) {
		mIsPushInfoOpen = isOpen;
	}

	public boolean isUpdateDymOpen() {
		return mIsUpdateDymOpen;
	}

	public void setUpdateDymStatus(boolean isOpen) {
		mIsUpdateDymOpen = isOpen;
	}

	public boolean isPlayStartAudio() {
		return mIsPlayStartAudioOpen;
	}

	public void setIsPlayStartAudio(boolean isOpen) {
		mIsPlayStartAudioOpen = isOpen;
	}

	/**
	 * Defaults here match the field initializers, so an empty file gives push and dynamic updates
	 * on and the other three off.
	 */
	private void load(Context context) {
		SharedPreferences pref = context.getSharedPreferences(
				CLIENT_SETTING_FILE, Context.MODE_PRIVATE);
		mIsHandsetOpen = pref.getBoolean(KEY_MODE, false);
		mIsPostWeiBoOpen = pref.getBoolean(KEY_POST_WEIBO, false);
		mIsPushInfoOpen = pref.getBoolean(KEY_PUSH_INFO, true);
		mIsUpdateDymOpen = pref.getBoolean(KEY_UPDATE_DYM, true);
		mIsPlayStartAudioOpen = pref.getBoolean(KEY_START_AUDIO,false);
	}

	/**
	 * Every flag is written, not just changed ones, and commit blocks until the write finishes;
	 * its result is ignored.
	 */
	public void save(Context context) {
		SharedPreferences pref = context.getSharedPreferences(
				CLIENT_SETTING_FILE, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putBoolean(KEY_MODE, mIsHandsetOpen);
		editor.putBoolean(KEY_POST_WEIBO, mIsPostWeiBoOpen);
		editor.putBoolean(KEY_PUSH_INFO, mIsPushInfoOpen);
		editor.putBoolean(KEY_UPDATE_DYM, mIsUpdateDymOpen);
		editor.putBoolean(KEY_START_AUDIO, mIsPlayStartAudioOpen);
		editor.commit();
	}

	/**
	 * A plain new ClientSettings carries only the defaults; this path is the one that reads stored
	 * values.
	 */
	public static ClientSettings loadSettings(Context context) {
		ClientSettings settings = new ClientSettings();
		settings.load(context);
		return settings;
	}
}
