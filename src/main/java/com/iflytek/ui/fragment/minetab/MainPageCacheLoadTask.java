/*
 * On a worker thread, loads the cached main page of the logged-in user into the fragment's
 * mainPageResult, then signals the handler.
 */
package com.iflytek.ui.fragment.minetab;

import com.iflytek.cache.CacheForEverHelper;
import com.iflytek.http.protocol.loadconfig.ConfigInfo;
import com.iflytek.ui.AppSession;

/**
 * Loads the logged-in user's cached main page (counts) into the mine tab; message 100002 then
 * shows it and asks the server for a fresh one.
 */
class MainPageCacheLoadTask implements Runnable {

    private final MineTabFragment fragment;

    MainPageCacheLoadTask(MineTabFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        ConfigInfo info = AppSession.getInstance().getConfigInfo();
        if (info != null && info.isLogin() && info.getUserId() != null) {
            fragment.mainPageResult = CacheForEverHelper.getMainPage(info.getUserId());
        }
        // The message is sent even when no user is logged in or nothing is cached, so the handler
        // always runs. mainPageResult is then left unchanged, or null if the cache held nothing.
        fragment.mHandler.sendEmptyMessage(100002);
    }
}
