/*
 * Gathers every setting a divider decoration reads, as public fields filled by a builder.
 * resolveDrawableProvider runs before the decoration is built. It turns provider, or failing that
 * adapter, into the per-position drawable source the decoration calls.
 */
package com.iflytek.ringdiyclient.commonlibrary.view.divider;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;

/**
 * What a divider decoration is made of: a paint, a colour or a drawable source (with its size and
 * margins), whether the last item gets one, whether the list is reversed. The drawable source may
 * be the list's adapter (adapter, when it tells its dividers) or a given provider.
 */
public class DividerConfig {

    public final Context context;
    public PaintProvider paintProvider;
    public ColorProvider colorProvider;
    public FlexibleDividerDecoration.DrawableProvider drawableProvider;
    public SizeProvider sizeProvider;
    public MarginProvider marginProvider;
    public boolean showLastDivider;
    public boolean reverse;
    /** The list's adapter, used as drawable source when it provides dividers. */
    public RecyclerView.Adapter adapter;
    /** A drawable source. */
    public DrawableProvider provider;
    public HorizontalParams horizontalParams = new HorizontalParams();
    public VerticalParams verticalParams = new VerticalParams();

    public DividerConfig(Context context) {
        this.context = context;
    }

    /** Turns provider / adapter into the decoration's drawable source (when none was set). */
    protected void resolveDrawableProvider() {
        // An explicit drawable, paint or colour source always wins, so provider and adapter are
        // ignored once any of them is set.
        if (drawableProvider != null || paintProvider != null || colorProvider != null) {
            return;
        }
        // provider takes precedence over adapter; when both are null, the instanceof tests below
        // fail and drawableProvider stays null.
        final Object source = provider != null ? provider : adapter;
        // The checks run in order: an object already of the decoration's provider type is used
        // directly, then DrawableProvider, then DividerDrawableProvider. An adapter implementing
        // several of them is matched by the first.
        if (source instanceof FlexibleDividerDecoration.DrawableProvider) {
            drawableProvider = (FlexibleDividerDecoration.DrawableProvider) source;
        } else if (source instanceof DrawableProvider) {
            drawableProvider = new FlexibleDividerDecoration.DrawableProvider() {
                @Override
                public Drawable drawableProvider(int position, RecyclerView parent) {
                    // The RecyclerView argument is dropped; only the position reaches the adapter,
                    // e.g. position 4 asks getItemDivider(4).
                    return ((DrawableProvider) source).getItemDivider(position);
                }
            };
        } else if (source instanceof DividerDrawableProvider) {
            drawableProvider = new FlexibleDividerDecoration.DrawableProvider() {
                @Override
                public Drawable drawableProvider(int position, RecyclerView parent) {
                    return ((DividerDrawableProvider) source).getDividerDrawable(position);
                }
            };
        }
    }
}
