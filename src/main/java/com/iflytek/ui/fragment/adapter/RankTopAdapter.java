/*
 * Binds each RankTop in the given list to a recycled row. The row shows the cover, the formatted
 * listen count and up to three numbered work titles. Because the adapter keeps the caller's list
 * rather than a copy, items appended to it appear once notifyDataSetChanged is called. Each bind
 * installs a new row click listener that carries that row's position and rank.
 */
package com.iflytek.ui.fragment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.iflytek.http.protocol.queryringreslist.RingResItem;
import com.iflytek.http.protocol.rank.RankTop;
import com.iflytek.ringdiyclient.ringbooks.R;
import com.iflytek.ui.helper.NumberFormatHelper;
import com.iflytek.utility.ImageLoader;
import com.iflytek.utility.NumberUtils;

import java.util.List;

/**
 * The rank list of the rank tab (a ListView; RankTopRVAdapter is the RecyclerView form): per rank
 * its cover, listen count and its first three works. The adapter shows the page's list itself, so
 * rows appended to it show after notifyDataSetChanged.
 */
public class RankTopAdapter extends BaseAdapter {

    private final Context mContext;
    private final List<RankTop> mTops;
    private final RankTopClickListener mListener;

    public RankTopAdapter(Context context, List<RankTop> tops, RankTopClickListener listener, ListView listView) {
        mContext = context;
        mTops = tops;
        mListener = listener;
    }

    @Override
    public int getCount() {
        // A null list shows as empty. getItem and getView still expect a non-null list.
        return mTops != null ? mTops.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mTops.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(mContext).inflate(R.layout.rank_top_item_layout, parent, false);
        final RankTop top = mTops.get(position);
        ImageLoader.loadImage((ImageView) view.findViewById(R.id.rank_top_cover), top.covimg);
        ((TextView) view.findViewById(R.id.rank_top_listen_count)).setText(
                NumberFormatHelper.formatCount(NumberUtils.parseLong(top.listencount)));
        // Up to three work lines. Lines past works.size() are GONE, and a null works list hides
        // all three. Visibility is set on every bind because a recycled row may have shown more
        // lines.
        int[] ids = { R.id.rank_top_work_1, R.id.rank_top_work_2, R.id.rank_top_work_3 };
        List<RingResItem> works = top.works;
        for (int i = 0; i < ids.length; i++) {
            TextView line = (TextView) view.findViewById(ids[i]);
            if (works != null && i < works.size()) {
                line.setVisibility(View.VISIBLE);
                // Rank and title are separated by two spaces. For example, the second work reads
                // "2", two spaces, then its title.
                line.setText((i + 1) + "  " + works.get(i).getTitle());
            } else {
                line.setVisibility(View.GONE);
            }
        }
        // Captures position and top so the tap reports the rank this row was bound with.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onClickRankTop(position, top);
                }
            }
        });
        return view;
    }
}
