package com.iflytek.ui;

import android.os.Bundle;

import com.iflytek.ui.viewentity.BaseViewEntity;
import com.iflytek.ui.viewentity.SettingsViewEntity;

/**
 * 设置Activity
 * 
 */
public class SettingsActivity extends BasePH20Activity {

    /** Sent when the user changed a setting that other pages show (e.g. the ad switches). */
    public static final String ACTION_SETTINGS_CHANGED = "com.iflytek.ringdiyclient.settings_changed";

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The settings page shows no right-side title buttons.
		hideRightBtns();
	}

	/**
	 * 返回当前Activity的ViewEntity对象
	 * 
	 * @return
	 */
	@Override
	protected BaseViewEntity initViewEntity() {
		// All settings UI and logic are delegated to the view entity.
		return new SettingsViewEntity(this, getApplication(), this);
	}

	/**
	 * activity: 页面统计起始
	 */
	@Override
	protected void onResume() {
		super.onResume();
		this.flowerCollectorPageStart();
	}

	/**
	 * activity: 页面统计结束
	 */
	@Override
	protected void onPause() {
		super.onPause();
		this.flowerCollectorPageEnd();
	}
}
