/*
 * Declares a view holder whose only constructor is protected and hands a null item view to its
 * superclass.
 */
package com.iflytek.ui.fragment.minetab.viewholder;

import android.support.v7.widget.RecyclerView;

public class MineTabBusinessViewHolder extends RecyclerView.ViewHolder
{
    protected MineTabBusinessViewHolder()
    {
        super(null);
    }
}
