package com.iflytek.ringdiyclient.commonlibrary.view.divider;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Horizontal divider item decorator
 */
public class HorizontalDividerItemDecoration extends FlexibleDividerDecoration {

    private HorizontalParams params;


    protected HorizontalDividerItemDecoration(DividerBuilder builder) {
        super(builder);
        params = builder.horizontalParams;
    }

    @Override
    protected final Rect getDividerBounds(int groupIndex, RecyclerView parent, View child) {
        final Rect bounds = new Rect(0, 0, 0, 0);
        // Translation is included so the divider follows the child while it is animated or swiped.
        final int childTranslationX = (int) ViewCompat.getTranslationX(child);
        final int childTranslationY = (int) ViewCompat.getTranslationY(child);

        final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

        // The divider spans the parent's width inside its left and right padding, further inset by
        // the left and right margins from params.
        bounds.left = parent.getPaddingLeft() + this.params.getLeftMargin();
        bounds.right = parent.getWidth() - parent.getPaddingRight() - this.params.getRightMargin();

        bounds.left += childTranslationX;
        bounds.right += childTranslationX;

        final int dividerHeight = getDividerSize(groupIndex);
        // DRAWABLE mode gets a rect one divider-height tall, placed below the child's bottom, or
        // ending at its top when reversed. Line modes get a zero-height rect on the stroke's centre
        // line. For example, bottom 200 with size 10 puts the line at y=205, which covers 200–210.
        if (dividerType == DividerType.DRAWABLE) {
            if (reverse) {
                bounds.bottom = child.getTop() - params.topMargin + childTranslationY;
                bounds.top = bounds.bottom - dividerHeight;
            } else {
                bounds.top = child.getBottom() + params.topMargin + childTranslationY;
                bounds.bottom = bounds.top + dividerHeight;
            }

        } else {
            if (reverse) {
                bounds.top = child.getTop() - params.topMargin
                        - dividerHeight / 2 + childTranslationY;
            } else {
                bounds.top = child.getBottom() + params.topMargin
                        + dividerHeight / 2 + childTranslationY;
            }
            bounds.bottom = bounds.top;
        }

        return bounds;
    }


    @Override
    protected final void setItemOffsets(Rect outRect, int groupIndex) {
        // When reversed, the space is reserved above the child.
        if (reverse) {
            outRect.set(0, getDividerSize(groupIndex), 0, 0);
        } else {
            outRect.set(0, 0, 0, getDividerSize(groupIndex));
        }
    }


    /**
     * Size precedence: the paint's stroke width, then the size provider's size, then the
     * drawable's intrinsic height. Throws if none is set.
     */
    private int getDividerSize(int groupIndex) {
        int dividerSize;
        if (null != paintProvider) {
            dividerSize = (int) paintProvider.getPaint().getStrokeWidth();
        } else if (null != sizeProvider) {
            dividerSize = sizeProvider.getDividerSize(groupIndex);
        } else if (null != drawableProvider) {
            Drawable divider = drawableProvider.getDrawable(groupIndex);
            dividerSize = divider.getIntrinsicHeight();
        } else {
            throw new RuntimeException("failed to get size");
        }

        return dividerSize;
    }

    /** Builder of horizontal dividers. */
    public static class Builder extends DividerBuilder {
        public Builder(Context context) {
            super(context);
        }

        @Override
        public HorizontalDividerItemDecoration build() {
            resolveDrawableProvider();
            return new HorizontalDividerItemDecoration(this);
        }
    }
}
