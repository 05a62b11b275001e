/*
 * Shows the album's rings first, then its comments, in one list. Positions below the ring count
 * are rings; the rest are comments offset by that count. Display state (playing row, open menu,
 * download state and progress) lives in fields that getView reads on every bind. Only
 * setDownloadStatus and setDownloadProgress refresh the list themselves. Each ring row gets one
 * click listener that dispatches on the tapped view's id to the page's listener.
 */
package com.iflytek.ui.fragment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.iflytek.http.protocol.queryalbumcomment.CommentItem;
import com.iflytek.http.protocol.queryhomeres.AlbumItem;
import com.iflytek.http.protocol.queryringreslist.RingResItem;
import com.iflytek.player.PlayableItem;
import com.iflytek.ringdiyclient.ringbooks.R;

import java.util.List;

/**
 * The album detail's list: the album's rings (tap: play; menu: colour ring, set, download, share,
 * comment; the ring being downloaded shows its pause/resume button), then the comments. The page
 * (listener) does what the taps ask.
 */
public class RingDetailAdapter extends BaseAdapter {

    public RingListListener listener;
    /** Only downloads are offered (no colour ring). */
    public boolean likeTarget;
    public int commentTimes;
    /** 0 none, 1 downloading, 2 paused. */
    public int downloadState;
    /**
     * -1 means no row has its menu open. playingPosition uses -1 the same way.
     */
    public int openMenuPosition = -1;
    public PlayableItem playingItem;
    public List<RingResItem> ringList;
    public int selectedPosition = -1;
    public int playingPosition = -1;

    private final Context context;
    private final List<CommentItem> comments;
    private int downloadedSize;
    private int downloadTotal;

    public RingDetailAdapter(Context context, ListView listView, AlbumItem album, List<CommentItem> comments) {
        this.context = context;
        // The album's ring list is used as it is. A null album leaves no rings, and the list then
        // holds only comments.
        this.ringList = album != null ? album.mRingList : null;
        this.comments = comments;
    }

    public void setDownloadStatus(int state) {
        downloadState = state;
        notifyDataSetChanged();
    }

    /** How much of the ring being downloaded has come. */
    public void setDownloadProgress(int size, int total) {
        downloadedSize = size;
        downloadTotal = total;
        notifyDataSetChanged();
    }

    /**
     * Does not refresh the list; call notifyDataSetChanged afterwards. The same holds for
     * setPlayingPosition.
     */
    public void setOpenMenuPosition(int position) {
        openMenuPosition = position;
    }

    public void setPlayingPosition(int position) {
        playingPosition = position;
    }

    private int ringCount() {
        return ringList != null ? ringList.size() : 0;
    }

    @Override
    public int getCount() {
        return ringCount() + (comments != null ? comments.size() : 0);
    }

    @Override
    public Object getItem(int position) {
        int rings = ringCount();
        // For example, with 3 rings and 4 comments there are 7 rows, and position 5 is comment 5-3
        // = 2.
        return position < rings ? ringList.get(position) : comments.get(position - rings);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return position < ringCount() ? 0 : 1;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A comment row is the inflated layout's root, used directly as a TextView.
        if (getItemViewType(position) == 1) {
            TextView text = convertView instanceof TextView ? (TextView) convertView : (TextView) LayoutInflater
                    .from(context).inflate(R.layout.ring_detail_comment_item, parent, false);
            CommentItem comment = (CommentItem) getItem(position);
            // Name and content are joined by a full-width colon. A null part is left out rather
            // than printed as "null".
            text.setText((comment.mUserName != null ? comment.mUserName + "：" : "")
                    + (comment.mContent != null ? comment.mContent : ""));
            return text;
        }
        // A new ring row is inflated when there is no recycled view or the recycled view is a
        // comment TextView.
        View view = convertView instanceof TextView || convertView == null ? LayoutInflater.from(context)
                .inflate(R.layout.ring_detail_ring_item, parent, false) : convertView;
        // Row numbers start at 1, so position 0 shows "1".
        RingResItem ring = (RingResItem) getItem(position);
        ((TextView) view.findViewById(R.id.ring_detail_index)).setText(String.valueOf(position + 1));
        ((TextView) view.findViewById(R.id.ring_detail_title)).setText(ring.getTitle());
        ((TextView) view.findViewById(R.id.ring_detail_singer)).setText(ring.mSinger);
        TextView play = (TextView) view.findViewById(R.id.ring_detail_play);
        // Shows 停止 (stop) only on the playing row while playingItem is set. Otherwise every row
        // shows 播放 (play).
        play.setText(position == playingPosition && playingItem != null ? "停止" : "播放");
        boolean open = position == openMenuPosition;
        // Only the open row shows either part: the action menu while state is 0, or else the
        // download control.
        view.findViewById(R.id.ring_detail_menu).setVisibility(open && downloadState == 0 ? View.VISIBLE : View.GONE);
        View control = view.findViewById(R.id.ring_detail_download_ctrl);
        // The control reads pause while downloading (state 1) and resume otherwise. Once a total
        // is known it adds a percentage: 300 of 1200 gives "25%". 100L makes the product a long so
        // large sizes do not overflow int. A total of 0 shows no percentage and avoids dividing by
        // zero.
        control.setVisibility(open && downloadState != 0 ? View.VISIBLE : View.GONE);
        ((TextView) control).setText((downloadState == 1 ? "暂停下载" : "继续下载")
                + (downloadTotal > 0 ? " " + (downloadedSize * 100L / downloadTotal) + "%" : ""));
        // likeTarget hides the colour-ring button on every row, not just the open one.
        view.findViewById(R.id.ring_detail_colorring).setVisibility(likeTarget ? View.GONE : View.VISIBLE);

        // A new listener on each bind, capturing this bind's position.
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener == null) {
                    return;
                }
                int id = v.getId();
                if (id == R.id.ring_detail_play) {
                    listener.onClickPlayRing(position);
                } else if (id == R.id.ring_detail_colorring) {
                    listener.onClickSetColorRing(position);
                } else if (id == R.id.ring_detail_set) {
                    listener.onClickDownload(position);
                } else if (id == R.id.ring_detail_download) {
                    listener.onClickOnlyDownload(position);
                } else if (id == R.id.ring_detail_share) {
                    listener.onClickShare(position);
                } else if (id == R.id.ring_detail_comment) {
                    listener.onClickComment(position);
                } else if (id == R.id.ring_detail_download_ctrl) {
                    listener.onClickDownloadCtrl(position);
                } else {
                    // Any other id, in practice the row itself, opens the ring menu.
                    listener.onClickOpenRingMenu(position);
                }
            }
        };
        // Replaced on every bind so a recycled row never reports an old position.
        view.setOnClickListener(click);
        // Every id listed here must exist in the ring row layout. A missing one makes findViewById
        // return null, and setting its listener then throws.
        int[] ids = { R.id.ring_detail_play, R.id.ring_detail_colorring, R.id.ring_detail_set, R.id.ring_detail_download,
                R.id.ring_detail_share, R.id.ring_detail_comment, R.id.ring_detail_download_ctrl };
        for (int id : ids) {
            view.findViewById(id).setOnClickListener(click);
        }
        return view;
    }
}
