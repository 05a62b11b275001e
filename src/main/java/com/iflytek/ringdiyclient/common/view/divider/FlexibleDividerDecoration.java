/*
 * Base ItemDecoration that draws a divider below every item but the last and reserves room for it.
 * The builder decides the style, and paint wins over colour, which wins over drawable. With no
 * drawable given, the theme's listDivider is read once at construction. Subclasses set the
 * orientation: getDividerBounds gives where a divider is drawn and getItemOffsets how much room it
 * takes, and both may read reverseLayout, which is set just before they are called. onDraw and
 * getItemOffsets skip the same positions, so room is reserved only where a divider is drawn.
 */
package com.iflytek.ringdiyclient.common.view.divider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws a divider after every item of a RecyclerView but the last, with a paint, a colour or a
 * drawable (the theme's list divider when none is given), and reserves its room.
 */
public abstract class FlexibleDividerDecoration extends RecyclerView.ItemDecoration {

    public enum DividerType {
        DRAWABLE, PAINT, COLOR
    }

    public interface PaintProvider {
        Paint getPaint();
    }

    public interface ColorProvider {
        int getColor();
    }

    public interface DrawableProvider {
        Drawable getDrawable(int position);
    }

    public interface SizeProvider {
        int getSize(int position);
    }

    private static final int[] ATTRS = {android.R.attr.listDivider};

    /**
     * Stays DRAWABLE when the builder is null; with no drawable provider, nothing is drawn then.
     */
    protected DividerType dividerType = DividerType.DRAWABLE;
    protected PaintProvider paintProvider;
    protected ColorProvider colorProvider;
    protected DrawableProvider drawableProvider;
    protected SizeProvider sizeProvider;
    protected boolean reverseLayout;
    /**
     * One Paint is reused for all COLOR dividers; its colour and width are set again before each
     * line.
     */
    private final Paint paint = new Paint();

    protected FlexibleDividerDecoration(Builder<?> builder) {
        if (builder == null) {
            return;
        }
        // A paint provider hides any colour or drawable that was also set; in PAINT mode the size
        // provider is not kept.
        if (builder.paintProvider != null) {
            dividerType = DividerType.PAINT;
            paintProvider = builder.paintProvider;
        } else if (builder.colorProvider != null) {
            dividerType = DividerType.COLOR;
            colorProvider = builder.colorProvider;
            sizeProvider = builder.sizeProvider;
        } else {
            dividerType = DividerType.DRAWABLE;
            drawableProvider = builder.drawableProvider;
            // The theme drawable is read once, and the same object is returned for every position.
            if (drawableProvider == null && builder.context != null) {
                android.content.res.TypedArray a = builder.context.obtainStyledAttributes(ATTRS);
                final Drawable divider = a.getDrawable(0);
                a.recycle();
                drawableProvider = new DrawableProvider() {
                    @Override
                    public Drawable getDrawable(int position) {
                        return divider;
                    }
                };
            }
            sizeProvider = builder.sizeProvider;
        }
    }

    protected abstract Rect getDividerBounds(int position, RecyclerView parent, View child);

    protected abstract void getItemOffsets(Rect outRect, int position);

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.Adapter adapter = parent.getAdapter();
        if (adapter == null) {
            return;
        }
        // Worked out again on each pass, so a layout manager switched to reverse layout after
        // construction is seen.
        reverseLayout = parent.getLayoutManager() instanceof LinearLayoutManager
                && ((LinearLayoutManager) parent.getLayoutManager()).getReverseLayout();
        int itemCount = adapter.getItemCount();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            // Children not yet bound to the adapter (position -1) and the last item are skipped;
            // for example with 5 items, dividers go below positions 0 to 3, and with 0 items
            // nothing is drawn.
            if (position < 0 || position >= itemCount - 1) {
                continue;
            }
            Rect bounds = getDividerBounds(position, parent, child);
            switch (dividerType) {
                case DRAWABLE:
                    // A provider may return null for a position, which leaves that gap empty.
                    Drawable d = drawableProvider == null ? null : drawableProvider.getDrawable(position);
                    if (d != null) {
                        d.setBounds(bounds);
                        d.draw(c);
                    }
                    break;
                case PAINT:
                    // The line runs from the top-left to the bottom-right corner of the bounds, so
                    // a flat divider needs bounds whose top equals bottom, or left equals right
                    // for an upright one.
                    c.drawLine(bounds.left, bounds.top, bounds.right, bounds.bottom, paintProvider.getPaint());
                    break;
                case COLOR:
                    paint.setColor(colorProvider.getColor());
                    // The stroke width comes from the size provider, or 1 pixel when there is
                    // none.
                    paint.setStrokeWidth(sizeProvider == null ? 1 : sizeProvider.getSize(position));
                    c.drawLine(bounds.left, bounds.top, bounds.right, bounds.bottom, paint);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        RecyclerView.Adapter adapter = parent.getAdapter();
        reverseLayout = parent.getLayoutManager() instanceof LinearLayoutManager
                && ((LinearLayoutManager) parent.getLayoutManager()).getReverseLayout();
        // The last item and unbound views get zero offsets, which keeps the room in step with the
        // dividers drawn in onDraw.
        if (adapter != null && position >= 0 && position < adapter.getItemCount() - 1) {
            getItemOffsets(outRect, position);
        } else {
            outRect.set(0, 0, 0, 0);
        }
    }

    /** Builder of the decorations; the subclass builders return themselves (T). */
    @SuppressWarnings("unchecked")
    public static class Builder<T extends Builder<T>> {
        protected final Context context;
        protected PaintProvider paintProvider;
        protected ColorProvider colorProvider;
        protected DrawableProvider drawableProvider;
        protected SizeProvider sizeProvider;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Each setter wraps its fixed value in a provider that returns the same value for every
         * position.
         */
        public T paint(final Paint paint) {
            paintProvider = new PaintProvider() {
                @Override
                public Paint getPaint() {
                    return paint;
                }
            };
            return (T) this;
        }

        public T color(final int color) {
            colorProvider = new ColorProvider() {
                @Override
                public int getColor() {
                    return color;
                }
            };
            return (T) this;
        }

        public T drawable(int resId) {
            // Loads the drawable once from the builder's context, which must not be null here.
            final Drawable d = context.getResources().getDrawable(resId);
            drawableProvider = new DrawableProvider() {
                @Override
                public Drawable getDrawable(int position) {
                    return d;
                }
            };
            return (T) this;
        }

        public T size(final int size) {
            sizeProvider = new SizeProvider() {
                @Override
                public int getSize(int position) {
                    return size;
                }
            };
            return (T) this;
        }
    }
}
