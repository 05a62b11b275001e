/*
 * Callbacks a row of the ring request square sends to its page; every method has an empty default,
 * so a page implements only the taps it needs.
 */
package com.iflytek.ui.fragment.adapter;

import com.iflytek.http.protocol.askringres.QueryAskRingListResult;

/**
 * Taps in the list of ring requests (AskRingListAdapter): on a request, its asker, or the ring of
 * its answer.
 */
public interface AskRingItemListener {

    /** Opens the request (its answers). */
    default void onClickAskItem(int position, QueryAskRingListResult.AskRingItem item) {
    }

    default void onClickAskerHead(int position, QueryAskRingListResult.AskRingItem item) {
    }

    /** Plays or stops the ring of the request's answer. */
    default void onClickPlayAnswer(int position, QueryAskRingListResult.AskRingItem item) {
    }
}
