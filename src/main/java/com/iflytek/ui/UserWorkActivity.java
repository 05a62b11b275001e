/*
 * Lists a user's works. The entity is chosen by the "type" extra and is built either for the
 * signed-in user or for the user passed in. onResume uses the stored workType to pick the matching
 * tab before reporting the page start.
 */
package com.iflytek.ui;

import android.content.Intent;
import android.os.Bundle;

import com.iflytek.http.protocol.loadconfig.ConfigInfo;
import com.iflytek.http.protocol.querydymlist.BindInfo;
import com.iflytek.ui.viewentity.BaseViewEntity;
import com.iflytek.ui.viewentity.UserDownloadedViewEntity;
import com.iflytek.ui.viewentity.UserWorkViewEntity;

public class UserWorkActivity extends BasePH20Activity {

    private int workType = 0;// 默认制作作品

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        hideRightBtns();
    }

    @Override
    protected BaseViewEntity initViewEntity() {
        Intent intent = getIntent();
        intent.getSerializableExtra("result");
        boolean isMe = intent.getBooleanExtra("isme", false);
        boolean isStorePage = intent.getBooleanExtra("isstorepage", false);

        BindInfo user = null;
        // For "isme" the user comes from the session config. Without a config, or when not logged
        // in, the method returns null and no entity is built.
        if (isMe) {
            // 从自己空间过来的
            ConfigInfo myInf = AppSession.getInstance().getConfigInfo();
            if (myInf != null && !myInf.isNotLogin()) {
                user = myInf.getAccountInfo();
            } else {
                return null;
            }
        } else {
            // 从他人过来的
            user = (BindInfo) intent.getSerializableExtra("user");
        }

        // The type is kept in a field because onResume reads it again later.
        workType = intent.getIntExtra("type", 0);
        // Type 2 ignores the user, isMe and isStorePage. It uses only the "tag_loc" extra.
        if (workType == 2) {
            // 已下载
            return new UserDownloadedViewEntity(this, getApplication(),
                    this, getIntent().getStringExtra("tag_loc"));
        }
        return new UserWorkViewEntity(this, getApplication(), this,
                workType, isMe, isStorePage, user);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Type 0 switches to the made-works tab and type 3 to the liked-ring tab. Other types keep
        // the entity's default. The cast holds because every type except 2 builds a
        // UserWorkViewEntity.
        if (workType == 0) {
            if (null != mEntity) {
                ((UserWorkViewEntity) mEntity).switchMakeWork();
            }
        } else if (workType == 3) {
            if (null != mEntity) {
                ((UserWorkViewEntity) mEntity).switchLikeRing();
            }
        }
        mEntity.flowerCollectorPageStart();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mEntity.flowerCollectorPageEnd();
    }
}
