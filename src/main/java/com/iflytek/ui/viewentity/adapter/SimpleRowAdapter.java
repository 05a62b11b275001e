/*
 * Subclasses give each item's picture URL, title, description and tap action, and getView fills
 * one simple_row_item row from those four methods. The list lives in the protected items field,
 * which subclasses may replace and which every method reads directly. getCount treats a null list
 * as empty.
 */
package com.iflytek.ui.viewentity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.iflytek.ringdiyclient.ringbooks.R;
import com.iflytek.utility.ImageLoader;

import java.util.List;

/**
 * Common part of the app's plain lists: one row an item with a picture, a title and a line of
 * description; a tap on a row goes to onRowClick.
 */
public abstract class SimpleRowAdapter<T> extends BaseAdapter {
    protected final Context context;
    /**
     * Stored as given, not copied. Subclasses may swap it, and the rows change after
     * notifyDataSetChanged.
     */
    protected List<T> items;

    protected SimpleRowAdapter(Context context, List<T> items) {
        this.context = context;
        this.items = items;
    }

    /** Picture url of the item, or null for none. */
    protected abstract String picOf(T item);

    protected abstract CharSequence titleOf(T item);

    protected abstract CharSequence descOf(T item);

    protected abstract void onRowClick(int position, T item);

    @Override
    public int getCount() {
        // A null list gives zero rows instead of throwing. getItem and getView do no null check of
        // their own.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // A recycled row is reused as is. Every field below is set again, so nothing from the
        // row's previous item is left.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.simple_row_item, parent, false);
        }
        final T item = items.get(position);
        SimpleDraweeView pic = (SimpleDraweeView) view.findViewById(R.id.row_pic);
        String url = picOf(item);
        // A null URL hides the picture with GONE, so the texts take its space. Visibility is set
        // in both cases because a recycled row may have been hidden earlier.
        pic.setVisibility(url == null ? View.GONE : View.VISIBLE);
        if (url != null) {
            ImageLoader.loadImage(pic, url);
        }
        ((TextView) view.findViewById(R.id.row_title)).setText(titleOf(item));
        ((TextView) view.findViewById(R.id.row_desc)).setText(descOf(item));
        // Each bind makes a new listener holding this position and item, so a recycled row reports
        // its current item.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRowClick(position, item);
            }
        });
        return view;
    }
}
