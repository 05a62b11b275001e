/*
 * Shows MyAsk entries, each in an ask_ring_item row that AskRowBinder fills from the entry's
 * request and answer. The page drives row state through public fields and setters: playIndex with
 * currentPlayItem marks the row whose ring plays, and downloadIndex, downloadState and the
 * progress from setDownloadProgress pick the one row that shows download progress instead of its
 * answer count. Row taps and play taps go to clickListener, and a null listener drops them.
 */
package com.iflytek.ui.fragment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.iflytek.http.protocol.askringaboutme.MyAsk;
import com.iflytek.player.PlayableItem;
import com.iflytek.ringdiyclient.ringbooks.R;

import java.util.List;

/**
 * The user's own ring requests and the requests the user answered: per entry the request and its
 * answer's ring with play. Taps go to clickListener (the page's other listener is kept for it).
 */
public class AskRingAdapter extends BaseAdapter {

    private final Context mContext;
    public final AdapterListener adapterListener;
    private final AdapterClickListener clickListener;
    private final List<MyAsk> mAsks;
    /**
     * Non-null while a ring plays; a row reads as playing only when this is set and its position
     * equals playIndex.
     */
    public PlayableItem currentPlayItem;
    /** The entry whose answer ring is being downloaded, -1 for none (set by the page). */
    public int downloadIndex = -1;
    /** 0 none, 1 downloading, 2 paused. */
    public int downloadState;
    private int downloadedSize;
    private int downloadTotal;
    public int playIndex = -1;

    public AskRingAdapter(Context context, AdapterListener adapterListener, AdapterClickListener clickListener,
            List<MyAsk> asks, ListView listView) {
        mContext = context;
        this.adapterListener = adapterListener;
        this.clickListener = clickListener;
        mAsks = asks;
    }

    /**
     * Only stores the index; rows redraw at the next notifyDataSetChanged, such as the one
     * setDownloadState or setDownloadProgress makes.
     */
    public void setPlayIndex(int index) {
        playIndex = index;
    }

    public void setDownloadState(int state) {
        downloadState = state;
        notifyDataSetChanged();
    }

    public void setDownloadProgress(int current, int total) {
        downloadedSize = current;
        downloadTotal = total;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mAsks != null ? mAsks.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mAsks.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(mContext).inflate(R.layout.ask_ring_item, parent, false);
        final MyAsk ask = mAsks.get(position);
        AskRowBinder.bind(view, ask.mAskRingItem, ask.mAnswerInfo, position == playIndex && currentPlayItem != null);
        // Only one row shows progress: downloadIndex when it is 0 or more, else playIndex.
        // Example: downloadIndex -1, playIndex 3 and downloadState 1 put progress on row 3 alone,
        // while downloadState 0 puts it on none. This runs after bind, so its text replaces the
        // answer count bind just wrote.
        AskRowBinder.bindDownload(view, downloadState != 0 && (downloadIndex < 0 || downloadIndex == position)
                && position == (downloadIndex >= 0 ? downloadIndex : playIndex), downloadState, downloadedSize, downloadTotal);
        // Listeners are set again on every bind because rows are recycled, so each one captures
        // this row's position and entry.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onClickAsk(position, ask);
                }
            }
        });
        view.findViewById(R.id.ask_answer_play).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onClickPlay(position, ask);
                }
            }
        });
        return view;
    }
}
