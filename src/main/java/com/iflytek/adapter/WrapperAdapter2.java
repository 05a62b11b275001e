/*
 * Wraps an inner adapter and can insert one extra header row into its list. When headerEnabled is
 * true, headerView is non-null and headerPosition is at least zero, the row at headerPosition gets
 * view type 1000 and holds headerView. Every later position is shifted back by one before it
 * reaches the inner adapter. Otherwise count, type, create and bind all pass straight through. The
 * three methods use matching conditions so the counts and positions RecyclerView sees stay
 * consistent.
 */
package com.iflytek.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

public class WrapperAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type that marks the header row; the inner adapter must never return this value, or one
     * of its own rows would be built as a header.
     */
    private static final int AD_START_POSITION = 1000;

    private RecyclerView.Adapter<RecyclerView.ViewHolder> innerAdapter;
    private boolean headerEnabled;
    private View headerView;
    private int headerPosition;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        RecyclerView.ViewHolder holder = null;
        if (!headerEnabled) {
            holder = innerAdapter.onCreateViewHolder(viewGroup, i);
        } else {
            // Only the header type gets a holder around headerView; every other type is still
            // created by the inner adapter.
            if (i == AD_START_POSITION) {
                holder = new HeaderViewHolder(headerView);
            } else {
                holder = innerAdapter.onCreateViewHolder(viewGroup, i);
            }
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        if (!headerEnabled) {
            innerAdapter.onBindViewHolder(viewHolder, i);
        } else {
            int t = getItemViewType(i);
            // Rows after the header map back to inner positions by subtracting one; for example,
            // with headerPosition 2, adapter position 5 binds inner item 4, while positions 0 and
            // 1 are unchanged.
            if (headerView != null && headerPosition >= 0 && headerPosition < i) {
                i = i - 1;
            }
            // The header row has no inner item, so nothing is bound to it and the call is only
            // logged.
            if (t == AD_START_POSITION) {
                Log.d("AdManager", "onBind:" + i);
            } else {
                innerAdapter.onBindViewHolder(viewHolder, i);
            }
        }
    }

    @Override
    public int getItemCount() {
        // With no inner adapter the list is reported empty, so RecyclerView never calls the create
        // and bind methods, which use innerAdapter without this check.
        if (innerAdapter == null) {
            return 0;
        }
        if (!headerEnabled) {
            return this.innerAdapter.getItemCount();
        } else {
            if (headerView != null && headerPosition >= 0) {
                return this.innerAdapter.getItemCount() + 1;
            } else {
                return this.innerAdapter.getItemCount();
            }
        }
    }

    @Override
    public int getItemViewType(int i) {
        if (innerAdapter == null) {
            return 0;
        }

        if (!headerEnabled) {
            return this.innerAdapter.getItemViewType(i);
        } else {
            if (headerView != null && headerPosition >= 0) {
                // Same shift as in onBindViewHolder: with headerPosition 0, adapter position 3
                // asks the inner adapter for the type of item 2.
                if (i == headerPosition) {
                    return AD_START_POSITION;
                }
                if (headerPosition < i) {
                    i = i - 1;
                }
                return this.innerAdapter.getItemViewType(i);
            }
        }
        return this.innerAdapter.getItemViewType(i);
    }









    private final class HeaderViewHolder extends RecyclerView.ViewHolder {

        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }
}
