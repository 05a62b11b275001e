/*
 * RecyclerView item decoration base that reserves space after each item and draws a divider there.
 * The divider comes from a drawable, from a supplied Paint, or from a color with a stroke size.
 * The constructor picks one of these modes from the builder. getItemOffsets and onDraw then get
 * the offset and the divider rectangle from the subclass through setItemOffsets and
 * getDividerBounds. Both skip the trailing items unless showLastDivider is set. Under a
 * GridLayoutManager they work per row: the group index is the row index, and only the first cell
 * of a row draws.
 */
package com.iflytek.ringdiyclient.commonlibrary.view.divider;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.iflytek.ringdiyclient.commonlibrary.R;

public abstract class FlexibleDividerDecoration extends RecyclerView.ItemDecoration {

    /**
     * Divider type enum
     */
    public enum DividerType {
        DRAWABLE,
        PAINT,
        COLOR
    }

    /** Gives the divider drawable of each item (row). */
    public interface DrawableProvider {
        Drawable drawableProvider(int position, RecyclerView parent);

        /**
         * Calls drawableProvider with a null parent, so implementations reached through this path
         * must not depend on the RecyclerView.
         */
        default Drawable getDrawable(int position) {
            return drawableProvider(position, null);
        }
    }

    protected DividerType dividerType = DividerType.DRAWABLE;
    protected ColorProvider colorProvider;
    protected DrawableProvider drawableProvider;
    protected PaintProvider paintProvider;
    protected SizeProvider sizeProvider;
    protected MarginProvider marginProvider;
    /**
     * When false, the items counted by getTrailingItemCount get no offset and no divider.
     */
    protected boolean showLastDivider;
    /**
     * Passed on to subclasses, which place the divider before the item instead of after it.
     */
    protected boolean reverse;

    /**
     * Current divider Paint
     */
    private Paint paint;

    /**
     * Constructor
     *
     * @param builder builder
     */
    protected FlexibleDividerDecoration(DividerConfig builder) {
        // Precedence: a paint provider wins over a color provider, which wins over a drawable;
        // providers of a losing mode are not stored. In PAINT mode sizeProvider stays null, so
        // subclasses size the divider from the paint's stroke width.
        if (null != builder.paintProvider) {
            dividerType = DividerType.PAINT;
            paintProvider = builder.paintProvider;

        } else if (null != builder.colorProvider) {
            dividerType = DividerType.COLOR;
            colorProvider = builder.colorProvider;
            // One Paint is reused for every COLOR divider; onDraw resets its color and stroke
            // width on each draw.
            paint = new Paint();
            sizeProvider = builder.sizeProvider;
            if (sizeProvider == null) {
                // Without a builder size, a default provider built on this decoration is used, so
                // COLOR mode always has a size.
                sizeProvider = new DefaultSizeProvider(this);
            }
        } else {
            dividerType = DividerType.DRAWABLE;
            if (builder.drawableProvider == null) {
                // With no drawable given, the library's def_list_divider resource is wrapped in a
                // provider.
                Drawable divider = builder.context
                        .getResources().getDrawable(R.drawable.def_list_divider);
                drawableProvider = new DrawableDividerProvider(this, divider);
            } else {
                drawableProvider = builder.drawableProvider;
            }
            // May be null here; the subclasses then fall back to the drawable's intrinsic size.
            sizeProvider = builder.sizeProvider;
        }
        marginProvider = builder.marginProvider;
        showLastDivider = builder.showLastDivider;
        reverse = builder.reverse;
    }


    /**
     * 子类自己来决定这里的位置，是加上padding还是改变宽度
     *
     * @param groupIndex group
     * @param parent     parent
     * @param child      child
     * @return rect
     */
    protected abstract Rect getDividerBounds(int groupIndex, RecyclerView parent, View child);


    /**
     * 因为 HorizontalDividerItemDecoration 中画线代码是用线的粗细
     * VerticalDividerItemDecoration 中画线代码是用线的宽度
     *
     * @param outRect outRect
     * @param groupIndex groupIndex
     */
    protected abstract void setItemOffsets(Rect outRect, int groupIndex);


    /**
     * {@inheritDoc}
     */
    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.Adapter adapter = parent.getAdapter();
        if (adapter == null) {
            return;
        }

        int itemCount = adapter.getItemCount();
        // Positions from itemCount - trailingItemCount onward form the last row, or the last item,
        // and are skipped unless showLastDivider is set.
        int trailingItemCount = getTrailingItemCount(parent);

        // avoid nested divider duplication
        int lastPosition = -1;

        int childCount = parent.getChildCount();
        // here to apply divider
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);

            // avoid nested divider duplication
            if (position < lastPosition) {
                continue;
            } else {
                lastPosition = position;
            }

            if (showLastDivider || position < itemCount - trailingItemCount) {
                boolean notFirstInRow = false;

                if (parent.getLayoutManager() instanceof GridLayoutManager) {
                    GridLayoutManager gridLayoutManager
                            = (GridLayoutManager) parent.getLayoutManager();
                    int spanIndex = gridLayoutManager.getSpanSizeLookup().getSpanIndex(
                            position, gridLayoutManager.getSpanCount());

                    // Only the cell at span index 0 draws, so a grid row gets one divider. For
                    // example, with span count 3 and one-span items, position 4 has span index 1
                    // and draws nothing.
                    notFirstInRow = spanIndex > 0;
                }

                if (!notFirstInRow) {
                    int groupIndex = getGroupIndex(position, parent);
                    Rect bounds = getDividerBounds(groupIndex, parent, child);

                    switch (dividerType) {
                        case DRAWABLE:
                            // The drawable's bounds are reset for every divider, so one shared
                            // drawable can serve all rows.
                            Drawable dr = drawableProvider.getDrawable(groupIndex);
                            dr.setBounds(bounds);
                            dr.draw(c);
                            break;
                        case PAINT:
                            // The line runs corner to corner over the bounds, so subclasses return
                            // a zero-height or zero-width rect for a straight line.
                            paint = paintProvider.getPaint();
                            c.drawLine(bounds.left, bounds.top, bounds.right, bounds.bottom, paint);
                            break;
                        case COLOR:
                            paint.setColor(colorProvider.getColor());
                            // Stroke width comes from this row's size, so rows can differ in
                            // thickness.
                            paint.setStrokeWidth(sizeProvider.getDividerSize(groupIndex));
                            c.drawLine(bounds.left, bounds.top, bounds.right, bounds.bottom, paint);
                            break;
                        default:
                            break;
                    }

                }
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                               RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int itemCount = parent.getAdapter().getItemCount();
        int trailingItemCount = getTrailingItemCount(parent);

        // If show last divider is not requested and the item is the last item, then ignore it.
        if (showLastDivider || position < itemCount - trailingItemCount) {
            int groupIndex = getGroupIndex(position, parent);
            setItemOffsets(outRect, groupIndex);
        }
    }

    /**
     * Counts the items in the last row by walking back from the last item to the nearest one at
     * span index 0. Example: 8 items, span count 3, one-span items; item 7 is at span 1 and item 6
     * at span 0, so it returns 2 and positions 0–5 get dividers. Outside a grid, or with no items,
     * it returns 1, so only the last item is left out.
     */
    private static int getTrailingItemCount(RecyclerView parent) {
        if (parent.getLayoutManager() instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) parent.getLayoutManager();
            GridLayoutManager.SpanSizeLookup lookup = gridLayoutManager.getSpanSizeLookup();
            int spanCount = gridLayoutManager.getSpanCount();
            int itemCount = parent.getAdapter().getItemCount();

            for (int i = itemCount - 1; i >= 0; i--) {
                if (lookup.getSpanIndex(i, spanCount) == 0) {
                    return itemCount - i;
                }
            }
        }

        return 1;
    }

    /**
     * In a grid this is the row index: position 7 with span count 3 and one-span items is group 2.
     * Otherwise it is the adapter position itself. Providers and subclasses receive this value.
     */
    private static int getGroupIndex(int position, RecyclerView parent) {
        if (parent.getLayoutManager() instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) parent.getLayoutManager();
            GridLayoutManager.SpanSizeLookup lookup = gridLayoutManager.getSpanSizeLookup();
            int spanCount = gridLayoutManager.getSpanCount();
            return lookup.getSpanGroupIndex(position, spanCount);
        }

        return position;
    }

    private static final int[] DIVIDER_ATTRS = {android.R.attr.listDivider};


}
