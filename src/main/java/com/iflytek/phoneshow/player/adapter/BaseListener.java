/*
 * Holds the row position and ring item that each row click listener reports; setInfo retargets a
 * cached listener when its view is bound to another row.
 */
package com.iflytek.phoneshow.player.adapter;

import com.iflytek.phoneshow.player.queryringreslist.RingResItem;

/**
 * Ring ListView Listener
 */
class BaseListener
{
    protected int mPosition;

    protected RingResItem mInfo;

    public BaseListener(int position, RingResItem info)
    {
        super();
        this.mPosition = position;
        this.mInfo = info;
    }

    public void setInfo(int position, RingResItem info)
    {
        this.mPosition = position;
        this.mInfo = info;
    }
}
