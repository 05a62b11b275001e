/*
 * Callbacks for resource taps. Each one passes the row position and the item bound to that row.
 */
package com.iflytek.ui.fragment.adapter;

import com.iflytek.http.protocol.queryhomeres.KuRingResItem;

/**
 * Taps in the KuRing resource list (KuRingResAdapter): open the resource, or play its video.
 */
public interface KuRingResClickListener {

    void onClickDetail(int position, KuRingResItem item);

    void onClickPlayVideo(int position, KuRingResItem item);
}
