/*
 * Extends the base play detail with the fragment and the RingResItem being played. The ring item
 * travels together with the category, index, adapter and notification item that the superclass
 * receives.
 */
package com.iflytek.ui.fragment;

import android.widget.BaseAdapter;

import com.iflytek.http.protocol.queryringreslist.RingResItem;
import com.iflytek.playnotification.NotificationRingItem;

/**
 * The play detail of a ring of the star zone: also the ring itself.
 */
class SpeakerPlayDetailData extends BaseBLIVFragment.PlayDetailData {

    final StarZoneFragment fragment;
    final RingResItem mRingItem;

    SpeakerPlayDetailData(StarZoneFragment fragment, int curPlayCat, int curPlayIndex, BaseAdapter adapter,
            NotificationRingItem notiItem, RingResItem ringItem) {
        super(curPlayCat, curPlayIndex, adapter, notiItem);
        this.fragment = fragment;
        this.mRingItem = ringItem;
    }
}
