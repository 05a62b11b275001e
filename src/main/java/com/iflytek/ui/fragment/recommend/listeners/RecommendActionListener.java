/*
 * Callbacks for taps at row level (headers, shortcuts and "换一批"); the last two methods deliver
 * rings loaded for the user.
 */
package com.iflytek.ui.fragment.recommend.listeners;

import com.iflytek.http.bean.Colres;
import com.iflytek.http.protocol.queryringreslist.RingResItem;

import java.util.ArrayList;

/**
 * Taps on the rows of the recommend list, and the rings recommended to the user.
 */
public interface RecommendActionListener {

    /**
     * HeaderClickListener passes the row index here as childIndex.
     */
    void onColresClick(int childIndex, Colres colres);

    /** An entry of the shortcut row (faceTop: the upper, picture row). */
    void onShortcutClick(boolean faceTop, int childIndex, Colres parent, Colres colres);

    /** "换一批" on a row: another set of its contents. */
    void onRecmColresChange(Colres colres);

    void onRecmRingLoaded(ArrayList<RingResItem> recList, boolean flag);

    void onRecmRingLoadMore(ArrayList<RingResItem> recList, boolean invalidate);
}
