/*
 * Only three of the newer names forward: download goes to onClickDownloadFile, comment to
 * onClickDetail and like to onClickEnjoy. Every other method is an empty default.
 */
package com.iflytek.ui.viewentity.adapter;

import com.iflytek.http.protocol.queryringreslist.RingResItem;

/**
 * Clicks in a ring list (RingResAdapter). The screens implement it in two forms: the row actions
 * (play, open, set colour ring, download, share, comment, like, delete) or the older form
 * (play, detail, download file, enjoy, share); the older names are reached through the newer
 * ones, so each screen implements only the form it has.
 */
public interface ColorRingAdapterListener {
    /**
     * onClickPlay and onClickShare serve both forms, having no older name to forward to.
     */
    default void onClickPlay(int position, RingResItem item) {
    }

    default void onClickRingItem(int position, RingResItem item) {
    }

    default void onClickOpen(int position, RingResItem item) {
    }

    default void onClickSetColorRing(int position, RingResItem item) {
    }

    /**
     * Overriding this name replaces the forwarding, so onClickDownloadFile is then not called for
     * it.
     */
    default void onClickDownload(int position, RingResItem item) {
        onClickDownloadFile(position, item);
    }

    /**
     * onClickOnlyDownload and onClickDownloadCtrl have no forwarding and no older counterpart.
     */
    default void onClickOnlyDownload(int position, RingResItem item) {
    }

    default void onClickDownloadCtrl(int position, RingResItem item) {
    }

    default void onClickShare(int position, RingResItem item) {
    }

    default void onClickComment(int position, RingResItem item) {
        onClickDetail(position, item);
    }

    default void onClickLike(int position, RingResItem item) {
        onClickEnjoy(position, item);
    }

    default void onClickDelete(int position, RingResItem item) {
    }

    default void onClickDownloadFile(int position, RingResItem item) {
    }

    default void onClickDetail(int position, RingResItem item) {
    }

    default void onClickEnjoy(int position, RingResItem item) {
    }
}
