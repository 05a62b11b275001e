/*
 * Callbacks for taps in a ring request's answer list. Each callback takes the tapped answer's row
 * position, except the asker callback.
 */
package com.iflytek.ui.fragment.adapter;

/**
 * Taps in the answer list of a ring request: on an answer's ring, its menu, its author, or the
 * author of the request.
 */
public interface DetailItemListener {

    void onDetailLikeRing(int position);

    void onDetailPlayRing(int position);

    void onDetailClickQustion(int position);

    void onDetailClickShare(int position);

    void onDetailClickSetColorRing(int position);

    void onDetailClickOpenRingMenu(int position);

    void onDetailClickDownloadCtrl(int position);

    void onDetailClickDownload(int position);

    void onDetailClickComment(int position);

    void onDetailClickRingItem(int position);

    void onDetailClickUserHead(int position);

    /**
     * Takes no position, because the request has one author for the whole list rather than one per
     * row.
     */
    void onDetailClickAskerHead();
}
