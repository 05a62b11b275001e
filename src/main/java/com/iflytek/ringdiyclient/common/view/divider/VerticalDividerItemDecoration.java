package com.iflytek.ringdiyclient.common.view.divider;

import android.graphics.Rect;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Item decoration that draws a vertical divider to the right of each item of a {@link RecyclerView}.
 * <p/>
 */
public class VerticalDividerItemDecoration extends FlexibleDividerDecoration {

    private MarginProvider marginProvider = new MarginProvider() {
        @Override
        public int getTopMargin() {
            return 0;
        }

        @Override
        public int getBottomMargin() {
            return 0;
        }
    };

    /**
     * Interface for controlling divider margin.
     * Unit of all values must be pixel.
     * <p/>
     */
    public interface MarginProvider {
        /**
         * Returns top margin of divider
         */
        int getTopMargin();

        /***
         * Returns bottom margin of divider
         *
         */
        int getBottomMargin();
    }

    protected VerticalDividerItemDecoration() {
        super(null);
    }

    /**
     * Divider spans the parent height minus padding and top and bottom margins, and follows the
     * child's translation.
     */
    @Override
    protected final Rect getDividerBounds(int childPosition, RecyclerView parent, View child) {
        final Rect bounds = new Rect(0, 0, 0, 0);

        final int transX =  (int) ViewCompat.getTranslationX(child);
        final int transY = (int) ViewCompat.getTranslationY(child);
        final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

        bounds.top = parent.getPaddingTop() + marginProvider.getTopMargin() + transY;
        bounds.bottom = transY + (parent.getHeight() - parent.getPaddingBottom() - marginProvider.getBottomMargin());

        final int sizeValue = getDividerSize(childPosition);

        // A drawable needs a band sizeValue wide: right of the child, or ending at its left edge
        // when the layout is reversed.
        if (dividerType == DividerType.DRAWABLE) {
            if (reverseLayout) {
                bounds.right = child.getLeft() - params.leftMargin + transX;
                bounds.left = bounds.right - sizeValue;
            } else {
                bounds.left = child.getRight() + params.leftMargin + transX;
                bounds.right = bounds.left + sizeValue;
            }
        } else {
            // A paint line is zero-width and centred on the stroke; with size 6 it sits at right +
            // 3.
            if (reverseLayout) {
                bounds.left = child.getLeft() - params.leftMargin - sizeValue / 2 + transX;
            } else {
                bounds.left = child.getRight() + params.leftMargin + sizeValue / 2 + transX;
            }
            bounds.right = bounds.left;
        }

        return bounds;
    }

    @Override
    protected final void getItemOffsets(Rect outRect, int childPosition) {
        // The forward layout reserves space to the right of each item, the reversed one to the left.
        if (reverseLayout) {
            outRect.set(getDividerSize(childPosition), 0, 0, 0);
        } else {
            outRect.set(0, 0, getDividerSize(childPosition), 0);
        }
    }

    /**
     * Priority is paint, then size provider, then drawable width; with none of them set, this
     * throws.
     */
    private int getDividerSize(int childPosition) {
        int sizeValue;
        if (paintProvider != null) {
            sizeValue = (int) paintProvider.getPaint().getStrokeWidth();
        }  else if (sizeProvider != null) {
            sizeValue = sizeProvider.getSize(childPosition);
        } else if (drawableProvider != null) {
            sizeValue = drawableProvider.getDrawable(childPosition).getIntrinsicWidth();
        } else {
            throw new RuntimeException("failed to get size");
        }
        return sizeValue;
    }
}
