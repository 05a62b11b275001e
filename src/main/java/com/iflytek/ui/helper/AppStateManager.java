/*
 * Keeps shared UI state as public fields on one lazily made instance that every screen reads and
 * writes directly. Most setters just assign a field. The like setters fall into two groups, and
 * every one of them routes through setPreviousLike or setLike. reset() swaps in a fresh instance,
 * so state read after it comes from the new object. The few values that must persist go through
 * the private app_state preferences rather than fields.
 */
package com.iflytek.ui.helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.iflytek.ui.MyApplication;

/**
 * What the screens tell each other while the app runs: the "new" tips of the mine tab and the
 * ring manager, unread counts, the like state changed on a detail page, the current colour ring.
 * reset() starts over (after a logout).
 */
public class AppStateManager {

    /**
     * reset() replaces this object rather than clearing it. Code that kept the old reference goes
     * on seeing the old values.
     */
    private static AppStateManager instance;

    // "new" tips
    public boolean hasNewDownload;
    public boolean newRingDownloaded;
    public boolean downloadChanged;
    public boolean hasNewWork;
    public boolean workSaved;
    public boolean mMakeWorkChanged;
    public boolean refreshPending;
    public boolean hasNewShow;
    public boolean hasNewRingShow;
    public boolean hasNewMake;
    public boolean hasNewDiy;
    public boolean hasNewAsk;
    public boolean hasNewAboutMeMsg;
    public boolean hasNewLike;
    public boolean hasNewLove;
    public boolean hasNewLoveRing;
    public boolean hasNewLoveMv;
    public boolean hasNewStoreRing;
    public boolean hasNewStoreMv;
    public boolean hasNewColorRing;
    public boolean newMsgVisible;
    public boolean showDayRegisterTip;
    public boolean hasDayRegTip;
    public boolean tipShown;
    public boolean showNewMsgTip;

    // the user's pending actions on colour ring, DIY ring, caller ring and ring show
    public boolean hasColorRing;
    public boolean hasDiyRing;
    public boolean hasCallerRing;
    public boolean hasRingShow;
    public boolean hasPendingAction;
    // what the user asked to open (colour ring, DIY ring, Unicom free flow, ask for a ring) and
    // the action waiting for it (pendingType) with its count
    public boolean openColorRing;
    public boolean openDiyRing;
    public boolean openUnicomFree;
    public boolean openAskRing;
    /**
     * Only the screens that write these give them meaning; nothing in this class reads them.
     */
    public int pendingType;
    public int pendingCount;

    // counts
    public int unreadMsgCount;
    public int unreadCount;
    public int newCount;
    public int newStoreRingCount;
    public int newStoreMvCount;
    public int loveRingNewCount;
    public int loveMvNewCount;

    // pages
    public int curTabIndex;
    public int selectedTab;
    public int lastLoginType;
    public boolean isForeground;
    public boolean needRefresh;
    public boolean pendingSetRing;

    // like state of the ring shown on a detail page
    public boolean likeBefore;
    public boolean likeTarget;

    // the user's current colour ring
    public String curColorRingTitle;
    public String curColorRingName;

    public Object cachedUserInfo;
    public Object cachedItem;

    /**
     * Shares the class lock with reset(), so the two never interleave.
     */
    public static synchronized AppStateManager getInstance() {
        if (instance == null) {
            instance = new AppStateManager();
        }
        return instance;
    }

    /** Forgets every state (a new user). */
    public static synchronized void reset() {
        // Every field goes back to its Java default: false, 0 or null.
        instance = new AppStateManager();
    }

    public SharedPreferences getPreferences() {
        // MODE_PRIVATE means only this app can read the file.
        return MyApplication.getInstance().getSharedPreferences("app_state", Context.MODE_PRIVATE);
    }

    /** The call-show entry of the mine tab stops showing its "new" mark. */
    public void markCallShowVisited() {
        // commit() writes synchronously on the calling thread and returns only once the value is
        // stored.
        getPreferences().edit().putBoolean("callshow", false).commit();
    }

    public void resetTips() {
        // Clears only these four fields; counts and the other tips keep their values.
        hasNewDiy = false;
        hasNewColorRing = false;
        hasNewLike = false;
        tipShown = false;
    }

    public void setTipShown(boolean shown) {
        tipShown = shown;
    }

    public void setStoreRingTip(boolean show) {
        hasNewStoreRing = show;
    }

    public void setStoreMvTip(boolean show) {
        hasNewStoreMv = show;
    }

    public void setHasNewLoveRing(boolean show) {
        hasNewLoveRing = show;
    }

    public void setHasNewLoveMv(boolean show) {
        hasNewLoveMv = show;
    }

    public void clearColorOrdersTip() {
        hasNewColorRing = false;
    }

    // ---- like state: the state before the change, then the state the user asked for

    public void setPreviousLike(boolean liked) {
        // Records the state before the user's change. The three methods below are other names for
        // this one.
        likeBefore = liked;
    }

    public void setLikeSnapshot(boolean liked) {
        setPreviousLike(liked);
    }

    public void setLikeRemoved(boolean liked) {
        setPreviousLike(liked);
    }

    public void setRingEnjoyed(boolean liked) {
        setPreviousLike(liked);
    }

    /** A ring the user now likes shows the "new" tip on the liked-rings page. */
    public void setLike(boolean liked) {
        // Example: setLike(true) twice raises loveRingNewCount by 2 and sets the three tips.
        // setLike(false) only sets likeTarget and leaves the tips and the count as they were.
        likeTarget = liked;
        if (liked) {
            hasNewLike = true;
            hasNewLove = true;
            hasNewLoveRing = true;
            loveRingNewCount++;
        }
    }

    /**
     * This method and the four below are other names for setLike, with identical effect.
     */
    public void setLikeState(boolean liked) {
        setLike(liked);
    }

    public void setLikeChanged(boolean liked) {
        setLike(liked);
    }

    public void setLikeAdded(boolean liked) {
        setLike(liked);
    }

    public void notifyLikeChanged(boolean liked) {
        setLike(liked);
    }

    public void notifyRingLiked(boolean liked) {
        setLike(liked);
    }
}
