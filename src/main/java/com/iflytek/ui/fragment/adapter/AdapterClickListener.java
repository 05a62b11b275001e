package com.iflytek.ui.fragment.adapter;

import com.iflytek.http.protocol.askringaboutme.MyAsk;

/**
 * Taps in the list of the user's own ring requests and answers (AskRingAdapter): on a request, or
 * the ring of its answer.
 */
public interface AdapterClickListener {

    /** Opens the request (its answers). */
    default void onClickAsk(int position, MyAsk ask) {
    }

    /** Plays or stops the ring of the answer. */
    default void onClickPlay(int position, MyAsk ask) {
    }
}
