/*
 * Closes the entity's wait dialog, toasts the theme download error message and writes a worklog
 * entry, leaving adapter and list state untouched.
 */
package com.iflytek.ui.viewentity;

import com.iflytek.ringdiyclient.ringbooks.R;
import com.iflytek.utility.LogUtil;

class ThemeDownloadFailedRunnable
    implements Runnable
{
    ThemeDownloadFailedRunnable(UserRingViewEntity entity)
    {
        this.entity = entity;
    }

    @Override
    public void run()
    {
        entity.dismissWaitDialog();
        entity.toast(R.string.downlload_send_theme_error);
        LogUtil.log("worklog", "\u4E3B\u9898\u56FE\u7247\u4E0B\u8F7D\u5931\u8D25...");
    }

    final UserRingViewEntity entity;
}
