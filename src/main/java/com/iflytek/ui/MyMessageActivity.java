/*
 * Hosts the my-messages screen. It is built from a MyMessageEntity that receives the message
 * category and the tag_loc value from the intent. Page start and page end are recorded in onResume
 * and onPause.
 */
package com.iflytek.ui;

import com.iflytek.http.protocol.queryusermsg.Q_unread_msgtype_count_Result;
import com.iflytek.ui.viewentity.BaseViewEntity;
import com.iflytek.ui.viewentity.MyMessageEntity;

/**
 * 我的消息
 */
public class MyMessageActivity extends BasePH20Activity {
    @Override
    protected BaseViewEntity initViewEntity() {
        String userid = getIntent().getStringExtra("userid");
        String localUserid = AppSession.getInstance().getUserId();
        // If the userid extra names someone other than the signed-in user, the activity closes and
        // no entity is returned. If the extra is missing, the screen is built for the current
        // user.
        if (userid != null && !userid.equals(localUserid)) {
            this.finish();
            return null;
        }
        Q_unread_msgtype_count_Result.UserMessageCategory msgCategory =
                (Q_unread_msgtype_count_Result.UserMessageCategory) getIntent()
                        .getSerializableExtra("msg_category");
        return new MyMessageEntity(this, MyApplication.getInstance(), this, msgCategory,
                getIntent().getStringExtra("tag_loc"));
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
