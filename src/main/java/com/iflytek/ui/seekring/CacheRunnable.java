/*
 * Loads the logged-in user's saved about-me list from the permanent cache into the fragment, then
 * hands the redraw to the fragment's handler instead of touching views itself.
 */
package com.iflytek.ui.seekring;

import com.iflytek.cache.CacheForEverHelper;
import com.iflytek.http.protocol.askringaboutme.SeekRingAboutMeResult;
import com.iflytek.http.protocol.loadconfig.ConfigInfo;
import com.iflytek.ui.AppSession;

/**
 * 读取当前用户缓存的“和我相关”求铃，读完后通知页面（消息100001）刷新列表
 */
class CacheRunnable implements Runnable {
    final SeekringAboutmeFragment fragment;

    CacheRunnable(SeekringAboutmeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        ConfigInfo info = AppSession.getInstance().getConfigInfo();
        // This is skipped when no one is logged in, or when a result is already held, so an
        // existing result is never replaced by the cached one.
        if (info != null && info.isLogin() && fragment.result == null) {
            SeekRingAboutMeResult cache = CacheForEverHelper.getAskRingAboutMe(info.getUserId());
            if (cache != null) {
                fragment.result = cache;
                fragment.mHandler.sendEmptyMessage(100001);
            }
        }
    }
}
