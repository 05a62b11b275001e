/*
 * Shows albums or categories through SimpleRowAdapter, with two switches fixed at construction:
 * showDesc false hides descriptions, and largeImage true prefers the large image.
 */
package com.iflytek.ui.viewentity.adapter;

import android.content.Context;

import com.iflytek.http.bean.Colres;

import java.util.List;

/**
 * Albums or categories of the recommend page in a grid.
 */
public class ColResGridAdapter extends SimpleRowAdapter<Colres> {
    private final ColResItemClickListener listener;
    final boolean showDesc;
    final boolean largeImage;

    public ColResGridAdapter(Context context, List<Colres> items, ColResItemClickListener listener) {
        // Defaults to descriptions shown and the small image.
        this(context, items, listener, true, false);
    }

    public ColResGridAdapter(Context context, List<Colres> items, ColResItemClickListener listener,
            boolean showDesc, boolean largeImage) {
        super(context, items);
        this.listener = listener;
        this.showDesc = showDesc;
        this.largeImage = largeImage;
    }

    @Override
    protected String picOf(Colres item) {
        // Falls back to fimg when limg is null; for example, largeImage true with no limg still
        // shows fimg.
        return largeImage && item.limg != null ? item.limg : item.fimg;
    }

    @Override
    protected CharSequence titleOf(Colres item) {
        return item.name;
    }

    @Override
    protected CharSequence descOf(Colres item) {
        // Returns null when showDesc is false; how a null is displayed is up to SimpleRowAdapter.
        return showDesc ? item.desc : null;
    }

    @Override
    protected void onRowClick(int position, Colres item) {
        if (listener != null) {
            listener.onClickColResItem(position, item);
        }
    }
}
