/*
 * Builds a UserLikeMeEntity from the "acc" BindInfo extra and the "isme" flag, which defaults to
 * false. Any exception while reading the extras or building the entity is swallowed, and null is
 * returned instead.
 */
package com.iflytek.ui;

import android.content.Intent;

import com.iflytek.http.protocol.querydymlist.BindInfo;
import com.iflytek.ui.viewentity.BaseViewEntity;
import com.iflytek.ui.viewentity.UserLikeMeEntity;

public class UserFansActivity extends BasePH20Activity {
    @Override
    protected BaseViewEntity initViewEntity() {
        Intent intentData = getIntent();
        BaseViewEntity entity = null;
        try {
            BindInfo userInfo = (BindInfo) intentData.getSerializableExtra("acc");
            boolean me = intentData.getBooleanExtra("isme", false);
            entity = new UserLikeMeEntity(this, getApplication(), this, userInfo, me);
        } catch (Exception e) {
        }
        return entity;
    }
}
