/*
 * One playable item on the select page. The constructor fixes the audio, ring item and source
 * type; dymItem is the only field that can change later.
 */
package com.iflytek.ui.ringshow;

import com.iflytek.http.protocol.querydymlist.FriendsDymInfo;
import com.iflytek.http.protocol.queryringreslist.RingResItem;
import com.iflytek.utility.AudioInfo;

/**
 * 选铃页里要播放的一项：本地歌曲或铃声资源，type 为来源（0 活动、1 作品、2 收藏、3 本地、4 其它）。
 */
final class PlayItemData {

    final AudioInfo audioInfo;
    final RingResItem ringItem;
    FriendsDymInfo dymItem;
    final int type;

    PlayItemData(AudioInfo audioInfo, RingResItem ringItem, int type) {
        this.audioInfo = audioInfo;
        this.ringItem = ringItem;
        this.type = type;
    }
}
