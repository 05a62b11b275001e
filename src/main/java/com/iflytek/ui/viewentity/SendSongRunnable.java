/*
 * Closes the wait dialog, writes a worklog entry and then calls gotoSendSongActivity with the
 * ThemeLoadItem given at construction.
 */
package com.iflytek.ui.viewentity;

import com.iflytek.ui.helper.ThemeLoadItem;
import com.iflytek.utility.LogUtil;

class SendSongRunnable
    implements Runnable
{
    SendSongRunnable(UserRingViewEntity entity, ThemeLoadItem item)
    {
        this.entity = entity;
        this.item = item;
    }

    @Override
    public void run()
    {
        entity.dismissWaitDialog();
        LogUtil.log("worklog", "\u4E3B\u9898\u56FE\u7247\u4E0B\u8F7D\u5B8C\u6210...");
        entity.gotoSendSongActivity(item);
    }

    final UserRingViewEntity entity;
    final ThemeLoadItem item;
}
