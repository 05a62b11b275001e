/*
 * Callback that the adapter's click listeners forward to. Each method receives the row position
 * and that row's item.
 */
package com.iflytek.phoneshow.player.adapter;

import com.iflytek.phoneshow.player.queryringreslist.RingResItem;

public interface UserWorkListAdapter2$OnEventRingClickListener {
    void onClickRingItem(int position, RingResItem info);

    void onClickLike(int position, RingResItem info);

    void onClickPlay(int position, RingResItem info);

    /**
     * For a title tap, onClickOpen is called before onClickPlay. It is called alone when the
     * tapped row is already open and the player is idle.
     */
    void onClickOpen(int position, RingResItem info);

    void onClickSetColorRing(int position, RingResItem info);

    void onClickDownload(int position, RingResItem info);

    void onClickShare(int position, RingResItem info);

    void onClickDownloadCtrl(int position, RingResItem info);

    public void onClickComment(int position, RingResItem info);

    public void onClickDelete(int position, RingResItem info);
}
