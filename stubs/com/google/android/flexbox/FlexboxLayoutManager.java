package com.google.android.flexbox;

import android.support.v7.widget.RecyclerView;

/**
 * Stand-in for the support-library flexbox's FlexboxLayoutManager (the served flexbox is built on
 * androidx, which this support-library app does not use). The app only gives its list items this
 * layout manager's LayoutParams; it never lays a list out with it.
 */
public class FlexboxLayoutManager {

    /**
     * Unlike the real class, whose constructors are public, this one cannot be built.
     */
    private FlexboxLayoutManager() {
    }

    public static class LayoutParams extends RecyclerView.LayoutParams {
        public LayoutParams(int width, int height) {
            super(width, height);
        }
    }
}
