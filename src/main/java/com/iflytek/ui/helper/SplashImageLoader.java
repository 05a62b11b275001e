/*
 * Splits the cached server answer into splash pictures ready to show now and pictures still to
 * fetch. The constructor loads the answer once, and both load methods then filter the same list.
 */
package com.iflytek.ui.helper;

import android.content.Context;

import com.iflytek.cache.CacheForEverHelper;
import com.iflytek.http.protocol.querysplashimages.QuerySplashImagesResult;
import com.iflytek.http.protocol.querysplashimages.SplashImageItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The splash pictures the server named last (kept in the cache under KEY): those whose time has
 * come and whose file is downloaded are shown; the others are fetched for a later start.
 */
public class SplashImageLoader {

    public static final String KEY = "key_splash_images";

    private final Context context;

    /** The server's last answer, null when there is none. */
    public QuerySplashImagesResult result;

    public SplashImageLoader(Context context) {
        this.context = context;
        // Anything else under KEY, or nothing at all, leaves result null, so both load methods
        // return null.
        Object cached = CacheForEverHelper.get(KEY);
        if (cached instanceof QuerySplashImagesResult) {
            result = (QuerySplashImagesResult) cached;
        }
    }

    /** The pictures to show now, null when none is ready. */
    public SplashImageSet loadCache() {
        List<SplashImageItem> ready = new ArrayList<SplashImageItem>();
        if (result != null && result.getImageList() != null) {
            for (SplashImageItem item : result.getImageList()) {
                // Example: an item whose file is downloaded but whose time has not come is in
                // neither this set nor loadRemote's, since each one needs the other condition.
                if (item != null && item.isInTime() && item.isValid()) {
                    ready.add(item);
                }
            }
        }
        return ready.isEmpty() ? null : new SplashImageSet(ready);
    }

    /** The pictures still to download (not expired), null when there are none. */
    public SplashImageSet loadRemote() {
        List<SplashImageItem> missing = new ArrayList<SplashImageItem>();
        if (result != null && result.getImageList() != null) {
            for (SplashImageItem item : result.getImageList()) {
                // Items without a file that have not timed out land here, whether or not their
                // time has come, so they can be fetched ahead of it.
                if (item != null && !item.isTimeout() && !item.isValid()) {
                    missing.add(item);
                }
            }
        }
        return missing.isEmpty() ? null : new SplashImageSet(missing);
    }
}
