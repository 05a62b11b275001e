/*
 * Receives the outcome of sharing one ring from a ring list page and forwards only successes to
 * the page's onPlay, with the stat code of the channel used, so failed or cancelled shares are
 * never recorded.
 */
package com.iflytek.ui.category.fragment;

import com.iflytek.control.dialog.ShareResultListener;
import com.iflytek.http.protocol.queryringreslist.RingResItem;
import com.iflytek.stat.RingStat;

/**
 * 分享结果：成功时按分享渠道记录铃声操作
 */
class ShareItemSelectListener implements ShareResultListener {
    final RingListFragment fragment;
    final RingResItem item;

    ShareItemSelectListener(RingListFragment fragment, RingResItem item) {
        this.fragment = fragment;
        this.item = item;
    }

    @Override
    public void onShareSuccess(int type) {
        // A type outside 0 to 4 records nothing.
        switch (type) {
        case 0:
            fragment.onPlay(item, RingStat.OPT_SHARE_WX);
            break;
        case 1:
            fragment.onPlay(item, RingStat.OPT_SHARE_WX_CIRCLE);
            break;
        case 2:
            fragment.onPlay(item, RingStat.OPT_SHARE_SINA);
            break;
        case 3:
            fragment.onPlay(item, RingStat.OPT_SHARE_QQ);
            break;
        case 4:
            fragment.onPlay(item, RingStat.OPT_SHARE_QZONE);
            break;
        default:
            break;
        }
    }

    /**
     * Failure and cancel leave no record; only a completed share reaches onPlay.
     */
    @Override
    public void onShareFailed(int type) {
    }

    @Override
    public void onShareCancel() {
    }
}
