package com.iflytek.ui.helper;

/**
 * What changed about the user's rings since a page last showed them, so that the page reloads when
 * it shows again: likes and favourites, downloads, local rings, stored shows, unread messages.
 * Pages set a flag when they change something and clear it when they have reloaded.
 */
public final class RingLikeState {

    private static final RingLikeState INSTANCE = new RingLikeState();

    /** The user's works or rings changed; their list pages reload. */
    public boolean needRefresh;
    /** A ring was liked; the "my likes" page reloads. */
    public boolean hasNewEnjoy;
    /** A like request is running. */
    public boolean liking;
    /** A ring was downloaded. */
    public boolean downloaded;
    /** The rings on the phone changed. */
    public boolean localRingChanged;
    /** Unread messages of the user. */
    public int mUnreadCount;
    /** The item the like state is about, null for none. */
    public Object currentItem;

    private boolean liked;
    private boolean favorite;
    private boolean storeChanged;
    private boolean mvStoreChanged;

    private RingLikeState() {
    }

    public static RingLikeState getInstance() {
        return INSTANCE;
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
        if (liked) {
            hasNewEnjoy = true;
        }
    }

    public boolean isLiked() {
        return liked;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public boolean isFavorite() {
        return favorite;
    }

    /** The stored ring shows changed. */
    public void setStoreChanged(boolean changed) {
        storeChanged = changed;
    }

    public boolean isStoreChanged() {
        return storeChanged;
    }

    /** The stored video shows changed. */
    public void setMvStoreChanged(boolean changed) {
        mvStoreChanged = changed;
    }

    public boolean isMvStoreChanged() {
        return mvStoreChanged;
    }
}
