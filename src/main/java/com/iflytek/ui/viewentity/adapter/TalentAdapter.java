/*
 * Maps AuthorItem fields onto a SimpleRowAdapter row: the user picture, the user name, and a
 * description picked from two fields. Taps go to the AuthorActionListener, and setData swaps the
 * list and redraws.
 */
package com.iflytek.ui.viewentity.adapter;

import android.content.Context;
import android.view.View;

import com.iflytek.http.protocol.queryhomeres.AuthorItem;

import java.util.List;

/**
 * The talents (users who make rings): picture, name and description.
 */
public class TalentAdapter extends SimpleRowAdapter<AuthorItem> {
    private final AuthorActionListener listener;
    protected final View listView;

    public TalentAdapter(Context context, List<AuthorItem> items, AuthorActionListener listener, View listView) {
        super(context, items);
        this.listener = listener;
        this.listView = listView;
    }

    public void setData(List<AuthorItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    protected String picOf(AuthorItem item) {
        return item.mUserPic;
    }

    @Override
    protected CharSequence titleOf(AuthorItem item) {
        return item.mUserName;
    }

    @Override
    protected CharSequence descOf(AuthorItem item) {
        // The talent description wins whenever it is non-null, even when empty. Only a null one
        // falls back to the user description.
        return item.mTalentdesc != null ? item.mTalentdesc : item.mUserDesc;
    }

    @Override
    protected void onRowClick(int position, AuthorItem item) {
        // A null listener makes a tap do nothing. The listener gets the item first and then the
        // position, the reverse of onRowClick.
        if (listener != null) {
            listener.onClickItem(item, position);
        }
    }
}
