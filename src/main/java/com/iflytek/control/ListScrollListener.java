/*
 * Triggers the next page load when a list comes to rest with its last item visible.
 */
package com.iflytek.control;

import android.widget.AbsListView;

/**
 * 列表停在最后一项时通知 AutoLoadListener 加载下一页
 */
public class ListScrollListener implements AbsListView.OnScrollListener {

    private final AutoLoadListener listener;

    public ListScrollListener(AutoLoadListener listener) {
        this.listener = listener;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Fires only on the change to idle, never while scrolling, and never for an empty list;
        // the listener gets execute(false) each time the list stops at its end.
        if (scrollState == SCROLL_STATE_IDLE && listener != null
                && view.getCount() > 0 && view.getLastVisiblePosition() == view.getCount() - 1) {
            listener.execute(false);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
