/*
 * Adds ringSetType to the base class's category, index, adapter and notification item. The
 * constructor passes those four straight to super.
 */
package com.iflytek.ui.seekring;

import android.widget.BaseAdapter;

import com.iflytek.playnotification.NotificationRingItem;
import com.iflytek.ui.fragment.BaseBLIVFragment;

/**
 * 进入答案铃声详情前保存的播放位置，返回求铃广场时用来恢复播放状态
 */
class SeekringPlayDetailData extends BaseBLIVFragment.PlayDetailData {
    final int ringSetType;

    SeekringPlayDetailData(int category, int index, BaseAdapter adapter, NotificationRingItem notiItem,
            int ringSetType) {
        super(category, index, adapter, notiItem);
        this.ringSetType = ringSetType;
    }
}
