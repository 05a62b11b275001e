/*
 * Counts a successful share of the ring. The platform index is mapped to a RingStat option and
 * reported through reportChoiceRingStat; failed and cancelled shares are not counted.
 */
package com.iflytek.ui.fragment.recommend;

import com.iflytek.control.dialog.ShareResultListener;
import com.iflytek.http.protocol.queryringreslist.RingResItem;
import com.iflytek.stat.RingStat;

/**
 * A recommended ring was shared: the share is counted for the ring, by platform (0 WeChat, 1 WeChat
 * moments, 2 Sina Weibo, 3 QQ, 4 QZone).
 */
class ShareActionCallback implements ShareResultListener {

    private final RecommendTabFragmentV6 fragment;
    private final RingResItem item;

    ShareActionCallback(RecommendTabFragmentV6 fragment, RingResItem item) {
        this.fragment = fragment;
        this.item = item;
    }

    @Override
    public void onShareSuccess(int platform) {
        String[] opts = { RingStat.OPT_SHARE_WX, RingStat.OPT_SHARE_WX_CIRCLE, RingStat.OPT_SHARE_SINA,
                RingStat.OPT_SHARE_QQ, RingStat.OPT_SHARE_QZONE };
        // Indexes outside 0 to 4 are ignored instead of throwing; for example, platform 5 reports
        // nothing.
        if (platform >= 0 && platform < opts.length) {
            RecommendTabFragmentV6.reportChoiceRingStat(fragment, item, opts[platform]);
        }
    }

    @Override
    public void onShareFailed(int platform) {
    }

    @Override
    public void onShareCancel() {
    }
}
