/*
 * Hosts the personal center screen. The base activity builds its view from the
 * MyAccountManagerEntity returned here, which receives the tag_loc intent extra. Page start and
 * page end are reported in onResume and onPause.
 */
package com.iflytek.ui;

import com.iflytek.config.NewMessageConfig;
import com.iflytek.ui.viewentity.BaseViewEntity;
import com.iflytek.ui.viewentity.MyAccountManagerEntity;

/**
 * 个人中心
 */
public class MyAccountManagerActivity extends BasePH20Activity {
    @Override
    protected BaseViewEntity initViewEntity() {
        return new MyAccountManagerEntity(this, MyApplication.getInstance(), this, getIntent().getStringExtra(
                "tag_loc"));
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
    public void onBackBtnClick() {
        // Both back paths, the on-screen button and the system back key, mark new messages as
        // viewed when the entity's static flag is set. This happens before the base class handles
        // the back action.
        if (MyAccountManagerEntity.mShowNewMsg) {
            NewMessageConfig.onNewMessagesViewed();
        }

        super.onBackBtnClick();
    }

    @Override
    public void onBackPressed() {
        if (MyAccountManagerEntity.mShowNewMsg) {
            NewMessageConfig.onNewMessagesViewed();
        }
        super.onBackPressed();
    }
}
