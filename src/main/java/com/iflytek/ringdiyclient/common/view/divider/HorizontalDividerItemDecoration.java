package com.iflytek.ringdiyclient.common.view.divider;

import android.content.Context;
import android.graphics.Rect;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Item decoration that draws a horizontal divider below each item of a {@link RecyclerView}.
 * <p/>
 */
public class HorizontalDividerItemDecoration extends FlexibleDividerDecoration {

    private MarginProvider marginProvider;

    /**
     * Interface for controlling divider margin. It declares no margins, so they are always zero.
     * <p/>
     */

    public interface MarginProvider {
    }


    protected HorizontalDividerItemDecoration(Builder builder) {
        super(builder);

        this.marginProvider = builder.marginProvider;
    }

    /**
     * Divider spans the parent width minus padding and follows the child's translation so it moves
     * with item animations.
     */
    @Override
    protected final Rect getDividerBounds(int childPosition, RecyclerView parent, View child) {
        final Rect bounds = new Rect(0, 0, 0, 0);

        // calculate left and right
            final int transY = (int) ViewCompat.getTranslationY(child);
            final int transX =  (int) ViewCompat.getTranslationX(child);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

            bounds.left = parent.getPaddingLeft() + transX;
            bounds.right = transX + (parent.getWidth() - parent.getPaddingRight());

            final int sizeValue = getDividerSize(childPosition);

            // A drawable needs a band sizeValue tall: below the child, or ending at its top
            // edge when the layout is reversed.
            if (dividerType == DividerType.DRAWABLE) {
                if (reverseLayout) {
                    bounds.bottom = child.getTop() - params.topMargin + transY;
                    bounds.top = bounds.bottom - sizeValue;
                } else {
                    bounds.top = child.getBottom() + params.topMargin + transY;
                    bounds.bottom = bounds.top + sizeValue;
                }
            } else {
                // A paint line is zero-height and centred on the stroke; with size 4 it sits at
                // bottom + 2, so the stroke covers the 4px gap.
                if (reverseLayout) {
                    bounds.top = child.getTop() - params.topMargin - sizeValue / 2 + transY;
                } else {
                    bounds.top = child.getBottom() + params.topMargin + sizeValue / 2 + transY;
                }
                bounds.bottom = bounds.top;
            }

        return bounds;
    }

    @Override
    protected final void getItemOffsets(Rect outRect, int childPosition) {
            // The forward layout reserves space below each item, the reversed one above it, one divider size tall.
            if (reverseLayout) {
                outRect.set(0, getDividerSize(childPosition), 0, 0);
            } else {
                outRect.set(0, 0, 0, getDividerSize(childPosition));
            }
    }

    /**
     * Priority is paint, then size provider, then drawable; with none of them set, this throws at
     * layout or draw time.
     */
    private int getDividerSize(int childPosition) {
        int sizeValue;
        if (paintProvider != null) {
            sizeValue = (int) paintProvider.getPaint().getStrokeWidth();
        }  else if (sizeProvider != null) {
            sizeValue = sizeProvider.getSize(childPosition);
        } else if (drawableProvider != null) {
            sizeValue = drawableProvider.getDrawable(childPosition).getIntrinsicHeight();
        } else {
            throw new RuntimeException("failed to get size");
        }
        return sizeValue;
    }

    /**
     * Builder for {@link HorizontalDividerItemDecoration}.
     * <p/>
     */
    public static final class Builder extends FlexibleDividerDecoration.Builder<Builder> {
        MarginProvider marginProvider = new MarginProvider() {
        };

        /**
         * Creates a new builder.
         * <p/>
         *
         * @param context the current context
         */
        public Builder(Context context) {
            super(context);
        }

        /**
         * Builds the {@link HorizontalDividerItemDecoration} with the specified parameters.
         * <p/>
         */
        public final HorizontalDividerItemDecoration build() {
            // A paint already sets colour and stroke width, so a colour or size provider alongside
            // it is rejected.
            if (paintProvider != null) {
                if (colorProvider != null) {
                    throw new IllegalArgumentException("Use setColor method of Paint class to specify line color. Do not provider ColorProvider if you set PaintProvider.");
                }
                if (sizeProvider != null) {
                    throw new IllegalArgumentException("Use setStrokeWidth method of Paint class to specify line size. Do not provider SizeProvider if you set PaintProvider.");
                }
            }
            return new HorizontalDividerItemDecoration(this);
        }
    }


}
