/*
 * Shows the FAQ web page in a WebViewEntity titled "常见问题", with the title bar's right-hand buttons
 * hidden.
 */
package com.iflytek.ui;

import android.os.Bundle;

import com.iflytek.ringdiyclient.ringbooks.R;
import com.iflytek.ui.viewentity.BaseViewEntity;
import com.iflytek.ui.viewentity.WebViewEntity;

/**
 * 彩铃规则
 * 
 */
public class ReadColorringRuleActivity extends BasePH20Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 右按钮隐藏
		hideRightBtns();
	}

	@Override
	protected BaseViewEntity initViewEntity() {
		// The page address comes from AppConfig.serverAddress applied to a path held in a string
		// resource.
		String html = com.iflytek.config.AppConfig.serverAddress(getResources().getString(R.string.usually_qustion));
		return new WebViewEntity(this, getApplication(), this, html, "常见问题");
	}

	@Override
	protected void onResume() {
		super.onResume();
		flowerCollectorPageStart();
	}

	@Override
	protected void onPause() {
		super.onPause();
		flowerCollectorPageEnd();
	}
}
