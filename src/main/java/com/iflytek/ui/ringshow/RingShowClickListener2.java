/*
 * Position-based variant of RingShowClickListener; RingShowWorkAdapter passes only the index for a
 * normal tap.
 */
package com.iflytek.ui.ringshow;

import com.iflytek.http.protocol.ringshow.request.RingShowItem;

/**
 * 作品宫格里铃声秀的点击（按位置）；发布失败的本地秀点了重试。
 */
public interface RingShowClickListener2 {

    void onClickRingShow(int position);

    void onClickRingShowRetry(RingShowItem item);
}
