/*
 * Maps the ColorRingAdapterListener callbacks onto older callback names through default methods,
 * so an implementer overrides either the new name or the old one. The old names default to doing
 * nothing. Overriding a new name stops the call from reaching its old counterpart.
 */
package com.iflytek.ui.viewentity.adapter;

import com.iflytek.http.protocol.queryringreslist.RingResItem;

/**
 * Clicks in a user's ring list (RingListAdapter4). Besides the row actions of
 * ColorRingAdapterListener, the ring manager implements the older names (stop, ask delete, like,
 * set colour ring, set local music); the row actions reach them.
 */
public interface RingAdapterListener extends ColorRingAdapterListener {
    @Override
    default void onClickSetColorRing(int position, RingResItem item) {
        onColorRingSet(position, item);
    }

    @Override
    default void onClickDownload(int position, RingResItem item) {
        onSetLocalMusic(position, item);
    }

    @Override
    default void onClickOnlyDownload(int position, RingResItem item) {
        onClickDownloadFile(position, item);
    }

    @Override
    default void onClickLike(int position, RingResItem item) {
        onRingLike(position, item);
    }

    @Override
    default void onClickDelete(int position, RingResItem item) {
        onAskDeleteItem(position, item);
    }

    /**
     * RingListAdapter4 calls this when the play button of the row that is already playing is
     * tapped; by default it behaves the same as a play tap.
     */
    default void onClickStop(int position, RingResItem item) {
        onClickPlay(position, item);
    }

    default void onAskDeleteItem(int position, RingResItem item) {
    }

    default void onRingLike(int position, RingResItem item) {
    }

    default void onColorRingSet(int position, RingResItem item) {
    }

    default void onSetLocalMusic(int position, RingResItem item) {
    }
}
