/*
 * Hosts the user's ring MV screen and turns the DIY button into a feedback entry. The view entity
 * is built only for a signed-in user who has a user id. The right navigation action opens
 * FeedbackActivity with a hint string and an MV prefix in a bundle named databundle.
 */
package com.iflytek.ui;

import android.content.Intent;
import android.os.Bundle;

import com.iflytek.http.protocol.loadconfig.ConfigInfo;
import com.iflytek.ringdiyclient.ringbooks.R;
import com.iflytek.ui.viewentity.BaseViewEntity;
import com.iflytek.ui.viewentity.MyRingShowViewEntity;

/**
 * 我的铃声MV
 */
public class MyRingShowActivity extends BasePH20Activity {
    @Override
    protected BaseViewEntity initViewEntity() {
        showOrHideDiyBtn(true);
        mDiyView.setText("意见反馈");

        // 获取当前用户信息
        ConfigInfo current = AppSession.getInstance().getConfigInfo();

        // With no config, a logged-out state or a null user id, null is returned instead of an
        // entity. The button label is set before these checks, so it is set in every case.
        if (current == null || !current.isLogin()) {
            return null;
        }

        String userId = current.getUserId();
        if (userId == null) {
            return null;
        }

        // 页面进入标识
        String tag_loc = getIntent().getStringExtra("tag_loc");
        return new MyRingShowViewEntity(MyRingShowActivity.this, getApplication(), this, userId,
                tag_loc);
    }

    @Override
    public void onRightNav() {
        Intent intent = new Intent(this, FeedbackActivity.class);
        Bundle data = new Bundle();
        data.putString("hint",
                getString(R.string.mv_feedback_hint));
        data.putString("prefix", "铃声MV_");//添加MV前缀
        intent.putExtra("databundle", data);
        startActivity(intent, R.anim.push_left_in, R.anim.push_right_out);
    }
}
