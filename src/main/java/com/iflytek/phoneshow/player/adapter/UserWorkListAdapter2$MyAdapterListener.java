/*
 * Base for the adapter's row click listeners. It keeps the adapter, whose mListener the subclasses
 * call, and the row position and item that each click passes along.
 */
package com.iflytek.phoneshow.player.adapter;

import android.view.View;

import com.iflytek.phoneshow.player.queryringreslist.RingResItem;

abstract class UserWorkListAdapter2$MyAdapterListener implements View.OnClickListener {
    final UserWorkListAdapter2 adapter;
    protected int mPosition;
    protected RingResItem mInfo;

    public UserWorkListAdapter2$MyAdapterListener(final UserWorkListAdapter2 adapter, int position, RingResItem info) {
        this.adapter = adapter;
        setInfo(position, info);
    }

    /**
     * Called again when a recycled row is rebound, so one listener object per view always follows
     * the item that row now shows.
     */
    public void setInfo(int position, RingResItem info) {
        mPosition = position;
        mInfo = info;
    }
}
