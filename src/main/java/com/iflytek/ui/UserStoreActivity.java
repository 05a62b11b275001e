/*
 * Hosts a UserStoreEntity set up from the "tag_loc" and "mvfirst" extras, where "mvfirst" defaults
 * to false. It reports page start and end to the stats collector on resume and pause.
 */
package com.iflytek.ui;

import com.iflytek.ui.viewentity.BaseViewEntity;
import com.iflytek.ui.viewentity.UserStoreEntity;

public class UserStoreActivity extends BasePH20Activity {
    @Override
    protected BaseViewEntity initViewEntity() {
        String tagLoc = getIntent().getStringExtra("tag_loc");
        boolean mvFirst = getIntent().getBooleanExtra("mvfirst", false);
        BaseViewEntity entity = new UserStoreEntity(this, MyApplication.getInstance(), this, tagLoc, mvFirst);
        return entity;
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
