package com.iflytek.ui.fragment.recommend.listeners;

/**
 * Told how far a category page's list has scrolled (the page only keeps one).
 */
public interface ScrollCallback {
}
