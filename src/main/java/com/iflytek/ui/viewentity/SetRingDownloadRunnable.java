/*
 * Starts downloading a ring from a URL into a file named after the entity's local ring name. It
 * checks the network type first, then reuses or creates the entity's download helper, refreshes
 * the helper's flags from the entity, and hands it a WebMusicItem.
 */
package com.iflytek.ui.viewentity;

import com.iflytek.http.WebMusicItem;
import com.iflytek.ringdiyclient.ringbooks.R;
import com.iflytek.utility.NetworkUtils;
import com.iflytek.utility.StringUtil2;
import com.iflytek.utility.NetworkUtils3;

/**
 * 负责启动下载
 */
class SetRingDownloadRunnable implements Runnable
{
    final BaseBLIViewEntity entity;
    final String url;

    SetRingDownloadRunnable(BaseBLIViewEntity entity, String url)
    {
        this.entity = entity;
        this.url = url;
    }

    @Override
    public void run()
    {
        // A net type of -1 ends the task with the retry toast before the URL is even checked.
        if (-1 == NetworkUtils3.getNetinfo(entity.mContext).getNetType())
        {
            // 没有可用过连接
            entity.toast(R.string.network_exception_retry_later, "BaseBLIViewEntity::8");
            return;
        }
        if (null != url && !"".equals(url.trim()))
        {
            // 有下载地址，进行下载设置

            if (!NetworkUtils.isNetworkAvailable(entity.mContext))
            {
                // 网络不可用

            }
            else
            {
                boolean toSetWorks = false;
                // Only the set type "0" turns toSetWorks on.
                if ("0".equals(entity.mSetType))
                {
                    toSetWorks = true;
                }
                if (null == entity.mDownloadHelper)
                {
                    // A new helper receives toSetWorks through createDownloadHelper. An existing
                    // helper has all three fields overwritten, so values from an earlier request
                    // do not carry over.
                    entity.createDownloadHelper(toSetWorks);
                }
                else
                {
                    entity.mDownloadHelper.toSetWorks = toSetWorks;
                    entity.mDownloadHelper.setMyWorkWindow = entity.mSetMyWorkWindow;
                    entity.mDownloadHelper.downloadRequested = entity.mSetType;
                }
                // For example, a ring named "Rain" gives "Rain_" plus the app name, then "_", then
                // whatever suffix StringUtil2 extracts from the URL.
                String fileName = entity.mLocalRingName + "_" + entity.mContext.getString(R.string.app_name) + "_" + StringUtil2.getUrlSuffix(url);
                WebMusicItem item = new WebMusicItem();
                item.setFileDownloadUrl(url);
                item.setFileName(fileName);
                entity.mDownloadHelper.download(item);
            }
        }
        else
        {
            entity.toast("设置失败，请稍后再试");
        }
    }
}
