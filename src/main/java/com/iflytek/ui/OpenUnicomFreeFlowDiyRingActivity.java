/*
 * Hosts the Unicom free-traffic opening page used for custom ringtones, built from its own view
 * entity. After the base setup in onCreate, the right-side buttons are hidden. Page start and page
 * end are recorded in onResume and onPause.
 */
package com.iflytek.ui;

import android.os.Bundle;

import com.iflytek.ui.viewentity.BaseViewEntity;
import com.iflytek.ui.viewentity.OpenUnicomFreeFlowDiyRingViewEntity;

/**
 * 开通联通免流量页面  用于自定义铃音
 *
 */
public class OpenUnicomFreeFlowDiyRingActivity
        extends BasePH20Activity{

    @Override
    protected BaseViewEntity initViewEntity() {

        return new OpenUnicomFreeFlowDiyRingViewEntity(this,MyApplication.getInstance(),this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideRightBtns();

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
