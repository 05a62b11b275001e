/*
 * Builds each row in code as a full-width, 56 dp tall TextView with 16 dp side padding and 16 sp
 * text. Binding a row sets its text to the name at that position.
 */
package com.iflytek.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iflytek.utility.DensityUtils;

import java.util.List;

/**
 * The musician list: one row per musician's name.
 */
public class MusicianAdapter extends RecyclerView.Adapter<MusicianAdapter.Holder> {

    /**
     * The row view is itself the TextView, so the holder keeps it as name without a lookup.
     */
    static final class Holder extends RecyclerView.ViewHolder {

        final TextView name;

        Holder(TextView view) {
            super(view);
            name = view;
        }
    }

    private final Context mContext;
    private final List<String> mNames;

    public MusicianAdapter(Context context, List<String> names) {
        mContext = context;
        mNames = names;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // No layout is inflated, so the layout params are set by hand as RecyclerView params.
        TextView view = new TextView(mContext);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                DensityUtils.dipToPx(56, mContext)));
        view.setGravity(Gravity.CENTER_VERTICAL);
        int padding = DensityUtils.dipToPx(16, mContext);
        view.setPadding(padding, 0, padding, 0);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        holder.name.setText(mNames.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows instead of throwing.
        return mNames != null ? mNames.size() : 0;
    }
}
