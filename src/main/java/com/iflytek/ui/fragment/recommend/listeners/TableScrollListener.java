/*
 * ScrollListener calls this with an offset clamped at 0 and a direction of 1, -1 or 0.
 */
package com.iflytek.ui.fragment.recommend.listeners;

/**
 * A page of the recommend tab scrolled: offset is how far its list is scrolled, direction the
 * last move (positive down, negative up, 0 none).
 */
public interface TableScrollListener {

    void onTableScroll(int offset, int direction);
}
