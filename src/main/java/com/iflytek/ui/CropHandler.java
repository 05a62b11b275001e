/*
 * Acts on the result of the ask-ring request. A failed result, or one of another type, is ignored.
 * Otherwise the newest ask is compared with the one kept on the activity, the whole result is
 * cached under the user, and the newest ask replaces the kept one. The comparison has to run
 * before askRing is overwritten, because it needs the previous value.
 */
package com.iflytek.ui;

import com.iflytek.cache.CacheForEverHelper;
import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.askringaboutme.MyAsk;
import com.iflytek.http.protocol.askringaboutme.SeekRingAboutMeResult;

/**
 * The answer about the user's asked rings: a new ask or answer marks the seek-ring page, and the
 * answer is kept for the next comparison.
 */
class CropHandler implements Runnable {

    private final HomeTabFragmentActivity activity;
    private final BaseResult result;

    CropHandler(HomeTabFragmentActivity activity, BaseResult result) {
        this.activity = activity;
        this.result = result;
    }

    @Override
    public void run() {
        if (!(result instanceof SeekRingAboutMeResult) || !result.requestSuccess()) {
            return;
        }
        SeekRingAboutMeResult asks = (SeekRingAboutMeResult) result;
        // Only the first entry of myAsks is compared; a null or empty list counts as no ask, so
        // null is passed on.
        MyAsk latest = asks.myAsks != null && !asks.myAsks.isEmpty() ? asks.myAsks.get(0) : null;
        HomeTabFragmentActivity.checkAskRingChanged(activity.askRing, latest);
        String userId = activity.getUserID();
        if (userId != null) {
            CacheForEverHelper.saveAskRingAboutMe(userId, asks);
        }
        activity.askRing = latest;
    }
}
