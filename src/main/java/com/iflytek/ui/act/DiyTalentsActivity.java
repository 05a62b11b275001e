/*
 * An obsolete screen that only hosts a CreateWorkTalentsViewEntity built from the application
 * instance and this activity.
 */
package com.iflytek.ui.act;

import com.iflytek.ui.BasePH20Activity;
import com.iflytek.ui.MyApplication;
import com.iflytek.ui.viewentity.BaseViewEntity;
import com.iflytek.ui.viewentity.CreateWorkTalentsViewEntity;

@Deprecated
public class DiyTalentsActivity extends BasePH20Activity {
    @Override
    public BaseViewEntity initViewEntity() {
        return new CreateWorkTalentsViewEntity(this, MyApplication.getInstance(), this);
    }

}
