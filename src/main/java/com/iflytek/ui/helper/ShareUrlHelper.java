/*
 * Builds share links as the server address, a page path and an id query, so links of one kind
 * differ only in the id.
 */
package com.iflytek.ui.helper;

import com.iflytek.config.AppConfig;

/**
 * The web pages a share points at (a ring, an album, an invitation), on the client service's host.
 */
public class ShareUrlHelper {

    private static String page(String path, String id) {
        // A null id gives an empty value, as in "...share/album?id=".
        return AppConfig.serverAddress(AppConfig.DEFAULT_API_URL) + path + "?id=" + (id == null ? "" : id);
    }

    public static String getRingShareUrl(String ringId) {
        return page("share/ring", ringId);
    }

    public static String getShareUrl(String ringId) {
        return getRingShareUrl(ringId);
    }

    public static String buildShareUrl(String albumNo) {
        return page("share/album", albumNo);
    }

    public static String buildInviteUrl(String inviteId) {
        return page("share/invite", inviteId);
    }
}
