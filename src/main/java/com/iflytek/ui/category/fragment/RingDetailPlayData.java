/*
 * Carries a ring list page's play state across a visit to the ring detail: the parent keeps
 * category, index and notification item, and this adds the page and the ring itself.
 */
package com.iflytek.ui.category.fragment;

import com.iflytek.http.protocol.queryringreslist.RingResItem;
import com.iflytek.playnotification.NotificationRingItem;
import com.iflytek.ui.fragment.BaseBLIVFragment;

/**
 * 进入铃声详情前保存的播放位置和铃声，返回列表时用来恢复播放状态
 */
class RingDetailPlayData extends BaseBLIVFragment.PlayDetailData {
    final RingListFragment fragment;
    final RingResItem ringItem;

    RingDetailPlayData(RingListFragment fragment, int category, int index, NotificationRingItem notiItem,
            RingResItem ringItem) {
        // The parent's third argument is always passed as null here.
        super(category, index, null, notiItem);
        this.fragment = fragment;
        this.ringItem = ringItem;
    }
}
