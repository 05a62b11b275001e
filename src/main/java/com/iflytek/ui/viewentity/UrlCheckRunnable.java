/*
 * Checks the URL before a download. A null or blank URL only gives a toast; otherwise
 * startDownload runs, but only if DownloadCheckUtil.canDownload allows it for the entity's
 * context.
 */
package com.iflytek.ui.viewentity;

import com.iflytek.utility.DownloadCheckUtil;

class UrlCheckRunnable
    implements Runnable
{
    UrlCheckRunnable(UserRingViewEntity entity, String url)
    {
        this.entity = entity;
        this.url = url;
    }

    @Override
    public void run()
    {
        if(url == null || "".equals(url.trim()))
        {
            entity.toast("\u8BBE\u7F6E\u5931\u8D25\uFF0C\u8BF7\u7A0D\u540E\u518D\u8BD5");
            return;
        }
        if(DownloadCheckUtil.canDownload(entity.mContext))
            entity.startDownload();
    }

    final UserRingViewEntity entity;
    final String url;
}
