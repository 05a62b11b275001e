/*
 * On a worker thread, reads the logged-in user's cached main page. It then hands the page to the
 * UI thread to fill the tab while the server's answer is still pending.
 */
package com.iflytek.ui.fragment.minetab;

import com.iflytek.cache.CacheForEverHelper;
import com.iflytek.http.protocol.loadconfig.ConfigInfo;
import com.iflytek.http.protocol.querymainpage.QueryMainPageResult;
import com.iflytek.ui.AppSession;

/**
 * Shows the user's cached main page (counts, sign) until the server's answer comes.
 */
class LoadMainPageTask implements Runnable {

    private final MineTabFragmentV3 fragment;

    LoadMainPageTask(MineTabFragmentV3 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        ConfigInfo info = AppSession.getInstance().getConfig();
        // A missing config or a logged-out user has no cached page to show.
        if (info == null || !info.isLogin()) {
            return;
        }
        final QueryMainPageResult result = CacheForEverHelper.getMainPage(info.getUserId());
        if (result == null) {
            return;
        }
        fragment.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The cache is applied only while mainPageResult is still null, so it never
                // overwrites a server answer that arrived first. It is also skipped once the
                // fragment is no longer attached.
                if (fragment.mActivity != null && fragment.mainPageResult == null) {
                    fragment.mainPageResult = result;
                    MineTabFragmentV3.applyMainPageResult(fragment, result);
                }
            }
        });
    }
}
