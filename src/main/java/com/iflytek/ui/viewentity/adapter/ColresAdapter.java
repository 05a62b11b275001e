/*
 * Shows Colres entries as simple rows by giving SimpleRowAdapter a picture url, a title and a
 * description for each item. A row tap goes to the ColresClickListener passed to the constructor.
 */
package com.iflytek.ui.viewentity.adapter;

import android.content.Context;

import com.iflytek.http.bean.Colres;

import java.util.List;

/**
 * The categories or columns of a category-or-column list page.
 */
public class ColresAdapter extends SimpleRowAdapter<Colres> {
    /**
     * May be null; a tap is then ignored.
     */
    private final ColresClickListener listener;

    public ColresAdapter(Context context, List<Colres> items, ColresClickListener listener) {
        super(context, items);
        this.listener = listener;
    }

    @Override
    protected String picOf(Colres item) {
        // fimg is used whenever it is not null, even if it is empty; limg is used only when fimg
        // is null.
        return item.fimg != null ? item.fimg : item.limg;
    }

    @Override
    protected CharSequence titleOf(Colres item) {
        return item.name;
    }

    @Override
    protected CharSequence descOf(Colres item) {
        return item.desc;
    }

    @Override
    protected void onRowClick(int position, Colres item) {
        if (listener != null) {
            listener.onColresClick(item);
        }
    }
}
