/*
 * Configures and produces a horizontal divider decoration with fluent calls that each return the
 * builder. Call drawable or showLastDivider first, then build. build fills the drawable source
 * from provider or adapter only when nothing else was set.
 */
package com.iflytek.ringdiyclient.commonlibrary.view.divider;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;

/** Builds the list dividers: horizontal ones under each item unless a subclass says otherwise. */
public class DividerBuilder extends DividerConfig {

    public DividerBuilder(Context context) {
        super(context);
    }

    /** The same drawable under every item. */
    public DividerBuilder drawable(int resId) {
        // The resource is loaded once here, and that single Drawable instance is returned for
        // every position.
        final Drawable d = context.getResources().getDrawable(resId);
        drawableProvider = new FlexibleDividerDecoration.DrawableProvider() {
            @Override
            public Drawable drawableProvider(int position, RecyclerView parent) {
                return d;
            }
        };
        return this;
    }

    public DividerBuilder showLastDivider() {
        showLastDivider = true;
        return this;
    }

    public RecyclerView.ItemDecoration build() {
        // Does nothing when drawable(), a paint or a colour provider already set the source.
        resolveDrawableProvider();
        return new HorizontalDividerItemDecoration(this);
    }
}
