/*
 * Returns the drawable given at construction for every position, ignoring the position and the
 * RecyclerView. Every divider shares that one Drawable object, so changing its bounds or state
 * affects all of them.
 */
package com.iflytek.ringdiyclient.commonlibrary.view.divider;

import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;

/** The same drawable under every item. */
class DrawableDividerProvider implements FlexibleDividerDecoration.DrawableProvider {

    private final FlexibleDividerDecoration decoration;
    private final Drawable drawable;

    DrawableDividerProvider(FlexibleDividerDecoration decoration, Drawable drawable) {
        this.decoration = decoration;
        this.drawable = drawable;
    }

    @Override
    public Drawable drawableProvider(int position, RecyclerView parent) {
        return drawable;
    }
}
