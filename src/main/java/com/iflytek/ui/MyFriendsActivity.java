/*
 * Hosts the friends screen, built from a MyFriendsEntity. Once the base setup in onCreate has run,
 * the DIY view and the right navigation button are hidden. The screen reports "friend" as its
 * scene, and page start and page end are recorded in onResume and onPause.
 */
package com.iflytek.ui;

import android.os.Bundle;
import android.view.View;

import com.iflytek.ui.viewentity.BaseViewEntity;
import com.iflytek.ui.viewentity.MyFriendsEntity;

/**
 * 朋友圈
 */
public class MyFriendsActivity extends BasePH20Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDiyView.setVisibility(View.GONE);
        mRightNavBtn.setVisibility(View.GONE);
    }

    @Override
    protected BaseViewEntity initViewEntity() {
        return new MyFriendsEntity(this, getApplication(), this);
    }

    @Override
    protected String getScene() {
        return "friend";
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
