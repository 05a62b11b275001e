/*
 * Same rows as TalentAdapter, but each title starts with the item's 1-based rank in the current
 * list.
 */
package com.iflytek.ui.viewentity.adapter;

import android.content.Context;
import android.view.View;

import com.iflytek.http.protocol.queryhomeres.AuthorItem;

import java.util.List;

/**
 * The talent rank of the ring shows.
 */
public class TalentRankAdapter extends TalentAdapter {

    public TalentRankAdapter(Context context, List<AuthorItem> items, AuthorActionListener listener,
            View listView) {
        super(context, items, listener, listView);
    }

    @Override
    protected CharSequence titleOf(AuthorItem item) {
        // For example, the third item gives "3. name". indexOf scans the list for every row, and
        // equal items all get the rank of the first match.
        return (items.indexOf(item) + 1) + ". " + item.mUserName;
    }
}
