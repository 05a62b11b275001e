/*
 * Draws dividers as vertical strips beside each RecyclerView item: to its right, or to its left
 * when reversed. The base class decides which items get a divider. It calls setItemOffsets to
 * reserve the width and getDividerBounds to place the strip, and both take their size from
 * getDividerSize.
 */
package com.iflytek.ringdiyclient.commonlibrary.view.divider;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Vertical divider item decorator
 */
public class VerticalDividerItemDecoration extends FlexibleDividerDecoration {

    /**
     * Start and end margins that trim the strip's top and bottom, taken from the builder's
     * verticalParams.
     */
    private VerticalParams params;


    @Override
    protected final Rect getDividerBounds(int groupIndex, RecyclerView parent, View child) {
        final Rect bounds = new Rect(0, 0, 0, 0);
        final int childTranslationX = (int) ViewCompat.getTranslationX(child);
        final int childTranslationY = (int) ViewCompat.getTranslationY(child);

        final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

        // The strip runs the parent's height inside its vertical padding, is shortened by the
        // start and end margins, and moves with the child's vertical translation.
        bounds.top = parent.getPaddingTop() + this.params.getStartMargin();
        bounds.bottom = parent.getHeight() - parent.getPaddingBottom() - this.params.getEndMargin();

        bounds.top += childTranslationY;
        bounds.bottom += childTranslationY;

        final int dividerWidth = getDividerSize(groupIndex);
        // DRAWABLE mode gets a rect one divider-width wide, right of the child's right edge, or
        // ending at its left edge when reversed. Line modes get a zero-width rect on the stroke's
        // centre line, half the size past the edge.
        if (dividerType == DividerType.DRAWABLE) {
            if (reverse) {
                bounds.right = child.getLeft() - params.leftMargin + childTranslationX;
                bounds.left = bounds.right - dividerWidth;
            } else {
                bounds.left = child.getRight() + params.leftMargin + childTranslationX;
                bounds.right = bounds.left + dividerWidth;
            }
        } else {
            if (reverse) {
                bounds.left = child.getLeft() - params.leftMargin
                        - dividerWidth / 2 + childTranslationX;
            } else {
                // Example: right edge 300, no margin, size 10 gives left = right = 305, so a
                // 10-pixel stroke covers 300–310. An odd size rounds down, so size 5 gives 302.
                bounds.left = child.getRight() + params.leftMargin
                        + dividerWidth / 2 + childTranslationX;
            }
            bounds.right = bounds.left;
        }

        return bounds;
    }

    @Override
    protected final void setItemOffsets(Rect outRect, int groupIndex) {
        // When reversed, the space is reserved left of the child.
        if (reverse) {
            // Uses the same size as the strip, so the reserved gap and the drawn divider line up;
            // size 10, not reversed, gives a 10-pixel right offset.
            outRect.set(getDividerSize(groupIndex), 0, 0, 0);
        } else {
            outRect.set(0, 0, getDividerSize(groupIndex), 0);
        }
    }


    /**
     * Precedence: the paint's stroke width truncated to int, then the size provider for this
     * group, then the drawable's intrinsic width. A RuntimeException is thrown when none is set.
     */
    private int getDividerSize(int groupIndex) {
        int dividerSize;
        if (null != paintProvider) {
            dividerSize = (int) paintProvider.getPaint().getStrokeWidth();
        } else if (null != sizeProvider) {
            dividerSize = sizeProvider.getDividerSize(groupIndex);
        } else if (null != drawableProvider) {
            Drawable divider = drawableProvider.getDrawable(groupIndex);
            dividerSize = divider.getIntrinsicWidth();
        } else {
            throw new RuntimeException("failed to get size");
        }

        return dividerSize;
    }

    protected VerticalDividerItemDecoration() {
        super(null);
    }

    protected VerticalDividerItemDecoration(DividerConfig builder) {
        super(builder);
        // These margins are read by getDividerBounds on every draw.
        params = builder.verticalParams;
    }

    /** Builder of vertical dividers. */
    public static class Builder extends DividerBuilder {
        public Builder(Context context) {
            super(context);
        }

        @Override
        public VerticalDividerItemDecoration build() {
            // Runs before the constructor, which reads the builder's providers.
            resolveDrawableProvider();
            return new VerticalDividerItemDecoration(this);
        }
    }

}
