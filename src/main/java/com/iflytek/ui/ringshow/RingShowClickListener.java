/*
 * Implemented by the owner of a ring show list; the caller passes the tapped item itself.
 */
package com.iflytek.ui.ringshow;

import com.iflytek.http.protocol.ringshow.request.RingShowItem;

/**
 * 铃声秀列表项的点击：打开该秀；发布失败的本地秀点了重试。
 */
public interface RingShowClickListener {

    void onClickRingShow(RingShowItem item, int position);

    void onClickRingShowRetry(RingShowItem item);
}
