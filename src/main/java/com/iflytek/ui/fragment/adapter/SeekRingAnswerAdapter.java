/*
 * Binds each answer to a ring request to a row: its author, text, answer_taked mark and like
 * count, then the answer's ring with its index, title, singer and play label. The page keeps row
 * state in public fields, and each setter redraws the whole list. The menu and the download
 * control appear only on selectedPosition. Download state and progress are not tied to any
 * position, so they always describe the selected row. Every tap goes by position to the
 * DetailItemListener.
 */
package com.iflytek.ui.fragment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.iflytek.http.protocol.askringres.QueryAskRingListResult;
import com.iflytek.http.protocol.queryringreslist.RingResItem;
import com.iflytek.player.PlayableItem;
import com.iflytek.ringdiyclient.ringbooks.R;

import java.util.List;

/**
 * The answers to a ring request: per answer its author, text and likes, then its ring with play;
 * the selected answer shows the ring menu (colour ring, set, download, share, comment) or, while
 * its ring downloads, a pause/resume button with the progress.
 */
public class SeekRingAnswerAdapter extends BaseAdapter {

    private final Context mContext;
    private final QueryAskRingListResult.AskRingItem mAskItem;
    private final List<QueryAskRingListResult.AnswerInfo> mAnswers;
    private final DetailItemListener mListener;

    /**
     * -1 means no row is selected, so no menu or download control is shown.
     */
    public int selectedPosition = -1;
    public int playingPosition = -1;
    /** 0 none, 1 downloading, 2 paused. */
    public int downloadState;
    public int downloadedSize;
    public int downloadTotal;
    /**
     * Non-null while something plays. Together with playingPosition, it decides whether a row
     * shows the stop label.
     */
    public PlayableItem playItem;

    public SeekRingAnswerAdapter(Context context, QueryAskRingListResult.AskRingItem askItem,
            List<QueryAskRingListResult.AnswerInfo> answers, ListView listView, DetailItemListener listener) {
        mContext = context;
        mAskItem = askItem;
        mAnswers = answers;
        mListener = listener;
    }

    public void setSelectedPosition(int position) {
        // Unlike RingListAdapter, every setter here redraws the list at once.
        selectedPosition = position;
        notifyDataSetChanged();
    }

    public void setPlayingPosition(int position) {
        playingPosition = position;
        notifyDataSetChanged();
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
        return mAnswers != null ? mAnswers.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mAnswers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // There is no view holder, so the child views are looked up again on every bind.
        View view = convertView != null ? convertView
                : LayoutInflater.from(mContext).inflate(R.layout.seek_ring_answer_item, parent, false);
        QueryAskRingListResult.AnswerInfo answer = mAnswers.get(position);
        // A null answer, or an answer without a ring, leaves those texts empty instead of failing.
        RingResItem ring = answer != null ? answer.mRingItem : null;
        ((TextView) view.findViewById(R.id.answer_user_name)).setText(answer != null ? answer.mUserName : null);
        ((TextView) view.findViewById(R.id.answer_content)).setText(answer != null ? answer.mContent : null);
        view.findViewById(R.id.answer_taked).setVisibility(answer != null && answer.mIsTaked ? View.VISIBLE : View.GONE);
        ((TextView) view.findViewById(R.id.answer_like)).setText(
                "赞 " + (answer != null && answer.mUpTimes != null ? answer.mUpTimes : "0"));
        ((TextView) view.findViewById(R.id.ring_detail_index)).setText(String.valueOf(position + 1));
        ((TextView) view.findViewById(R.id.ring_detail_title)).setText(ring != null ? ring.getTitle() : null);
        ((TextView) view.findViewById(R.id.ring_detail_singer)).setText(ring != null ? ring.mSinger : null);
        ((TextView) view.findViewById(R.id.ring_detail_play)).setText(
                position == playingPosition && playItem != null ? "停止" : "播放");
        // The menu and the download control share the selected row and exclude each other: state 0
        // shows the menu, and states 1 and 2 show the control.
        boolean open = position == selectedPosition;
        view.findViewById(R.id.ring_detail_menu).setVisibility(open && downloadState == 0 ? View.VISIBLE : View.GONE);
        TextView control = (TextView) view.findViewById(R.id.ring_detail_download_ctrl);
        control.setVisibility(open && downloadState != 0 ? View.VISIBLE : View.GONE);
        // The long product keeps the multiplication from overflowing int. Example: 512 of 2048
        // gives 25%. A zero total shows no percentage and avoids a division by zero.
        String percent = downloadTotal > 0 ? " " + (int) (downloadedSize * 100L / downloadTotal) + "%" : "";
        control.setText((downloadState == 1 ? "暂停下载" : "继续下载") + percent);

        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener == null) {
                    return;
                }
                int id = v.getId();
                if (id == R.id.ring_detail_play) {
                    // The adapter does not pass whether the row is playing, so one call covers
                    // both the play and the stop label.
                    mListener.onDetailPlayRing(position);
                } else if (id == R.id.answer_like) {
                    mListener.onDetailLikeRing(position);
                } else if (id == R.id.answer_user_name) {
                    mListener.onDetailClickUserHead(position);
                } else if (id == R.id.ring_detail_colorring) {
                    mListener.onDetailClickSetColorRing(position);
                } else if (id == R.id.ring_detail_set || id == R.id.ring_detail_download) {
                    mListener.onDetailClickDownload(position);
                } else if (id == R.id.ring_detail_share) {
                    mListener.onDetailClickShare(position);
                } else if (id == R.id.ring_detail_comment) {
                    mListener.onDetailClickComment(position);
                } else if (id == R.id.ring_detail_download_ctrl) {
                    mListener.onDetailClickDownloadCtrl(position);
                } else {
                    // Any other view, which in this wiring is the row itself, asks for the ring
                    // menu of this position.
                    mListener.onDetailClickOpenRingMenu(position);
                }
            }
        };
        view.setOnClickListener(click);
        // Every id must exist in seek_ring_answer_item. findViewById returns null for a missing
        // one, and setting its listener then throws.
        int[] ids = { R.id.ring_detail_play, R.id.answer_like, R.id.answer_user_name, R.id.ring_detail_colorring,
                R.id.ring_detail_set, R.id.ring_detail_download, R.id.ring_detail_share, R.id.ring_detail_comment,
                R.id.ring_detail_download_ctrl };
        for (int id : ids) {
            view.findViewById(id).setOnClickListener(click);
        }
        return view;
    }
}
