/*
 * An eagerly made singleton that writes into RingLikeState. Only notifyLiked raises needRefresh,
 * so notifyWasLiked alone doesn't ask the pages to refresh.
 */
package com.iflytek.ui.helper;

/**
 * Passes a change of a ring's like on to the pages that show likes (RingLikeState): the state
 * before the tap and the new one.
 */
public final class LikeSyncHelper {

    private static final LikeSyncHelper INSTANCE = new LikeSyncHelper();

    private LikeSyncHelper() {
    }

    public static LikeSyncHelper getInstance() {
        return INSTANCE;
    }

    /** The ring was liked (true) or not before the change. */
    public void notifyWasLiked(boolean wasLiked) {
        // The earlier state is stored through setFavorite.
        RingLikeState.getInstance().setFavorite(wasLiked);
    }

    /** The ring is now liked (true) or not. */
    public void notifyLiked(boolean liked) {
        RingLikeState.getInstance().setLiked(liked);
        RingLikeState.getInstance().needRefresh = true;
    }
}
