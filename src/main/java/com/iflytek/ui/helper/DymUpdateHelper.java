/*
 * An eagerly made singleton of four public flags, one per friend source, all starting false; they
 * are plain fields with no locking.
 */
package com.iflytek.ui.helper;

/**
 * Which friends' dynamics changed since the dynamics page last showed them (phone contacts, Weibo,
 * QQ, the people the user follows); the page reloads those and clears the flag.
 */
public final class DymUpdateHelper {

    private static final DymUpdateHelper INSTANCE = new DymUpdateHelper();

    public boolean phoneChanged;
    public boolean sinaChanged;
    public boolean tencChanged;
    public boolean loveChanged;

    private DymUpdateHelper() {
    }

    public static DymUpdateHelper getInstance() {
        return INSTANCE;
    }
}
