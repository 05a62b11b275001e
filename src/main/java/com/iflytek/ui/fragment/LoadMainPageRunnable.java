/*
 * Fills MineTabFragment.mQueryMainPageResult from the permanent cache for the logged-in user, then
 * signals the fragment's handler with message 0x186a2. The message is sent whether or not anything
 * was loaded. Without a config or a login, the field keeps whatever value it already had.
 */
package com.iflytek.ui.fragment;

import com.iflytek.cache.CacheForEverHelper;
import com.iflytek.http.protocol.loadconfig.ConfigInfo;
import com.iflytek.http.protocol.querymainpage.QueryMainPageResult;
import com.iflytek.ui.AppSession;

class LoadMainPageRunnable
    implements Runnable
{
    final MineTabFragment fragment;

    LoadMainPageRunnable(MineTabFragment nexttabfragment)
    {
        fragment = nexttabfragment;
    }

    @Override
    public void run()
    {
        ConfigInfo config = AppSession.getInstance().getConfigInfo();
        if(config != null && config.isLogin())
        {
            MineTabFragment owner = fragment;
            QueryMainPageResult mainpageresult;
            // A null user id, a cache miss or an entry of another type all set the field to null.
            // They do not leave the old value in place.
            String userId = config.getUserId();
            if(userId == null)
            {
                mainpageresult = null;
            } else
            {
                // Cache key per user, e.g. user id "42" gives "key_main_page_42".
                Object obj = CacheForEverHelper.get(String.format("key_main_page_%s", new Object[] {
                    userId
                }));
                if(obj == null || !(obj instanceof QueryMainPageResult))
                {
                    mainpageresult = null;
                } else
                {
                    mainpageresult = (QueryMainPageResult)obj;
                }
            }
            owner.mQueryMainPageResult = mainpageresult;
        }
        // Sent on every path, so the handler must cope with an unchanged or null result.
        fragment.mHandler.obtainMessage(0x186a2).sendToTarget();
    }
}
