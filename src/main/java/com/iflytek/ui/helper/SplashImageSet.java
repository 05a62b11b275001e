/*
 * Wraps a list of splash items and answers by index, giving null rather than throwing for a null
 * list or an index out of range.
 */
package com.iflytek.ui.helper;

import com.iflytek.http.protocol.querysplashimages.SplashImageItem;

import java.util.List;

/**
 * The splash pictures to show: each item's picture file and the page a tap on it opens.
 */
public class SplashImageSet {

    public final List<SplashImageItem> items;

    public SplashImageSet(List<SplashImageItem> items) {
        this.items = items;
    }

    public SplashImageItem getItem(int index) {
        return items != null && index >= 0 && index < items.size() ? items.get(index) : null;
    }

    public String getFilePath(int index) {
        SplashImageItem item = getItem(index);
        return item != null ? item.getFilePath() : null;
    }

    public String getLink(int index) {
        SplashImageItem item = getItem(index);
        // The link is read from the item's field directly, so an item without one also gives null.
        return item != null ? item.mLinkUrl : null;
    }
}
