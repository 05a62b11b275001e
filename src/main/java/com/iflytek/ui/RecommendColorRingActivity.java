/*
 * Shows the colour-ring recommendation screen through RecommendColorRingEntity, over a transparent
 * background with the title bar hidden. It reports the scene "downlead", records a show event and
 * page-view statistics, and passes key presses to the entity.
 */
package com.iflytek.ui;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.iflytek.ringdiyclient.ringbooks.R;
import com.iflytek.sunflower.FlowerCollector;
import com.iflytek.ui.viewentity.BaseViewEntity;
import com.iflytek.ui.viewentity.RecommendColorRingEntity;
import com.iflytek.utility.LogUtils;
import com.iflytek.utility.ScreenInfo;

/**
 * 自主彩铃推荐界面
 * 
 * 
 */
public class RecommendColorRingActivity extends BasePH20Activity {

	@Override
	protected BaseViewEntity initViewEntity() {
		// 统计
		FlowerCollector.onEvent(this, "recommend_colorring_clip_show_times");
		// The screen size is only logged here and is not used further.
		ScreenInfo sl = MyApplication.getInstance().getDisplayInfo(this);
		LogUtils.log("testuser", "屏幕高：" + sl.height + "屏幕宽 ：" + sl.width);
		// Transparent root and hidden title leave the entity's own view as the only visible
		// content.
		mRootLayout.setBackgroundResource(R.drawable.transparent_background);
		mTitleRootLayout.setVisibility(View.GONE);
		return new RecommendColorRingEntity(this, getApplication(), this);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 隐藏右侧按钮
		hideRightBtns();
	}

	@Override
	protected String getScene() {
		return "downlead";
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

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (mEntity != null) {
			// The entity sees each key first, but its return value is ignored, so default handling
			// always follows.
			mEntity.onKeyDown(keyCode, event);
		}

		return super.onKeyDown(keyCode, event);
	}

}
