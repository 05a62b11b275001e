/*
 * Shows AskRingItem requests in ask_ring_item rows that AskRowBinder fills, using each request
 * itself as the request and its mAnswerInfo as the answer. The page sets playingIndex with
 * playingItem for the playing row, and downloadIndex, downloadState and the progress for the row
 * that shows progress. Each row sends three taps to mListener: the whole row, the asker's name and
 * the answer's play button; with a null listener they are dropped.
 */
package com.iflytek.ui.fragment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.iflytek.http.protocol.askringres.QueryAskRingListResult;
import com.iflytek.player.PlayableItem;
import com.iflytek.ringdiyclient.ringbooks.R;

import java.util.List;

/**
 * The square of ring requests: per request its asker, text, reward, answer count and the ring of
 * its best answer with play.
 */
public class AskRingListAdapter extends BaseAdapter {

    private final Context mContext;
    private final AskRingItemListener mListener;
    private final List<QueryAskRingListResult.AskRingItem> mItems;
    /**
     * Non-null while a ring plays; together with playingIndex it picks the row labelled as
     * playing.
     */
    public PlayableItem playingItem;
    /** The entry whose answer ring is being downloaded, -1 for none (set by the page). */
    public int downloadIndex = -1;
    /** 0 none, 1 downloading, 2 paused. */
    public int downloadState;
    private int downloadedSize;
    private int downloadTotal;
    public int playingIndex = -1;

    public AskRingListAdapter(Context context, AskRingItemListener listener,
            List<QueryAskRingListResult.AskRingItem> items, ListView listView) {
        mContext = context;
        mListener = listener;
        mItems = items;
    }

    /**
     * Stores the index without redrawing; the next notifyDataSetChanged applies it.
     */
    public void setPlayingIndex(int index) {
        playingIndex = index;
    }

    public void setDownloadState(int state) {
        downloadState = state;
        notifyDataSetChanged();
    }

    /**
     * The row shows current * 100 / total as a percent: 250 of 1000 reads 25%.
     */
    public void setDownloadProgress(int current, int total) {
        downloadedSize = current;
        downloadTotal = total;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mItems != null ? mItems.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(mContext).inflate(R.layout.ask_ring_item, parent, false);
        final QueryAskRingListResult.AskRingItem item = mItems.get(position);
        AskRowBinder.bind(view, item, item.mAnswerInfo, position == playingIndex && playingItem != null);
        // Progress goes to downloadIndex when it is set, else to the playing row: with
        // downloadIndex 2 and downloadState 2 only row 2 shows the paused text. It must follow
        // bind, whose answer count it overwrites.
        AskRowBinder.bindDownload(view, downloadState != 0 && (downloadIndex < 0 || downloadIndex == position)
                && position == (downloadIndex >= 0 ? downloadIndex : playingIndex), downloadState, downloadedSize, downloadTotal);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onClickAskItem(position, item);
                }
            }
        });
        // The asker's name has its own listener, so its taps go to onClickAskerHead and not to the
        // row's onClickAskItem.
        view.findViewById(R.id.ask_user).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onClickAskerHead(position, item);
                }
            }
        });
        view.findViewById(R.id.ask_answer_play).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onClickPlayAnswer(position, item);
                }
            }
        });
        return view;
    }
}
