/*
 * Holds the date text view of a sticky section header, so that a recycled header view can be
 * rebound without looking the view up again.
 */
package com.iflytek.phoneshow.player.adapter;

import android.widget.TextView;

public class UserWorkListAdapter2$HeaderViewHolder {
    public TextView mCreateTimeTv;
    final UserWorkListAdapter2 adapter;

    protected UserWorkListAdapter2$HeaderViewHolder(final UserWorkListAdapter2 adapter) {
        this.adapter = adapter;
    }
}
