/*
 * A RecyclerView adapter whose getItemCount always returns zero, so a list backed by it shows no
 * rows and never asks it to create or bind one.
 */
package com.iflytek.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

public class ADRecycleViewAdapter  extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
   public int baseCount = 0;
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return null;
    }



    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

    }



    @Override
    public int getItemCount() {
        return 0;
    }
}
