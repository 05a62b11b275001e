/*
 * Callbacks a comment list sends to its page, keyed by the comment's group position; every method
 * does nothing by default, so pages override only what they handle.
 */
package com.iflytek.ui.fragment.adapter;

import com.iflytek.http.protocol.queryalbumcomment.CommentItem;

/**
 * Taps in the comment list of a ring (CommentListAdapter): on a comment's author, the reply button,
 * the comment's ring and its menu, or the empty list's tip.
 */
public interface CommentAdapterListener {

    default void onClickAuthor(int position, CommentItem commentItem) {
    }

    /** Reply to the comment at position. */
    default void onClickComment(int position) {
    }

    default void onClickPlayRing(int position) {
    }

    default void onClickOpenRingMenu(int position) {
    }

    default void onClickSetColorRing(int position) {
    }

    /**
     * Sent for the menu's set button (comment_ring_set); the plain download button sends
     * onClickOnlyDownload.
     */
    default void onClickDownload(int position) {
    }

    default void onClickOnlyDownload(int position) {
    }

    default void onClickDownloadCtrl(int position) {
    }

    default void onClickShare(int position) {
    }

    /** The list is empty and the user tapped its tip (to write the first comment). */
    default void onClickEmptyTip() {
    }
}
