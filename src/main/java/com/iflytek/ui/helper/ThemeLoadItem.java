/*
 * Holds the state of loading one send-song theme's pictures. The constructor works out the local
 * paths of the background and foreground from the theme's URLs. mState and mLoadResult record how
 * the load ended. Setting the cancel flag asks the load to stop.
 */
package com.iflytek.ui.helper;

import com.iflytek.http.protocol.queryfreesendskin.FreeSendTheme;

/**
 * One send-song theme being loaded: the theme, the local paths of its default picture
 * (background) and its foreground, and the state of the load.
 */
public class ThemeLoadItem {

    public static final int STATE_LOADING = 0;
    public static final int STATE_OK = 1;
    public static final int STATE_ERROR = 2;

    public final SendSongThemeManager manager;
    public FreeSendTheme theme;
    public String defaultPicPath;
    public String foregroundPath;
    /**
     * Every item starts in STATE_LOADING and later moves to STATE_OK or STATE_ERROR.
     */
    public int mState = STATE_LOADING;
    public Object mLoadResult;
    /**
     * This flag is volatile, so a cancel() on one thread is seen by a load that checks
     * isCanceled() on another.
     */
    private volatile boolean canceled;

    public ThemeLoadItem(SendSongThemeManager manager, FreeSendTheme theme) {
        this.manager = manager;
        this.theme = theme;
        // With a null theme, both paths stay null.
        if (theme != null) {
            defaultPicPath = SendSongThemeManager.localPath(theme.mBackgoundUrl);
            foregroundPath = SendSongThemeManager.localPath(theme.mFregroundUrl);
        }
    }

    public boolean isCanceled() {
        return canceled;
    }

    public void cancel() {
        canceled = true;
    }
}
