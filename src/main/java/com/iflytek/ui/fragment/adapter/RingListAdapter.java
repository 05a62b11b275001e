/*
 * Binds RingResItem rows into a pull-to-refresh list and turns taps on a row or its buttons into
 * calls on a RingListListener, passing itself, the position and the ring. The page keeps each
 * row's state in this adapter's fields: which row's menu is open, which row plays (a position plus
 * a non-null PlayableItem), and which row downloads, with its state and byte counts. The setters
 * only store values. Nothing changes on screen until notifyDataSetChanged runs or the row is bound
 * again, and getItemView finds a row that is on screen.
 */
package com.iflytek.ui.fragment.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.iflytek.http.protocol.queryringreslist.RingResItem;
import com.iflytek.player.PlayableItem;
import com.iflytek.ringdiyclient.ringbooks.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of rings of a theme page: index, title and singer, play/stop; a tap on a row opens its
 * menu (download, comment); the ring being downloaded shows its pause/resume button and progress.
 * The page (listener) does what the taps ask.
 */
public class RingListAdapter extends BaseAdapter {

    /**
     * Never null after construction, but public and replaceable. reset(false) swaps in a new empty
     * list, so a caller that still holds the old list no longer sees what is shown.
     */
    public List<RingResItem> mRingList;
    public final PullToRefreshListView mRefreshView;
    public int mPlayingPosition = -1;
    /**
     * A row shows as playing only when its position equals mPlayingPosition and this is non-null.
     * Clearing this field alone turns the row's icon back to start.
     */
    public PlayableItem mPlayingItem;
    public int mOpenPosition = -1;
    /**
     * Only one row can download at a time, and the shared state and byte counts below always
     * describe this row.
     */
    public int mDownloadingPosition = -1;
    /** 0 none, 1 downloading, 2 paused. */
    public int mDownloadState;

    private final RingListListener listener;
    /**
     * Bytes received for the current download and the total size. A total of 0 hides the
     * percentage.
     */
    private int downloadedSize;
    private int downloadTotal;

    /**
     * A null list becomes an empty one, so getItem and getView never dereference null for the rows
     * that getCount reports.
     */
    public RingListAdapter(PullToRefreshListView refreshView, List<RingResItem> rings, RingListListener listener) {
        this.mRefreshView = refreshView;
        this.mRingList = rings != null ? rings : new ArrayList<RingResItem>();
        this.listener = listener;
    }

    /** Shows more rings: another page, or the shown list after a page was added to it. */
    public void addMore(List<RingResItem> rings) {
        // Skipping the add when the caller passes the list already shown keeps rows from being
        // appended twice. In every case the list is redrawn.
        if (rings != null && rings != mRingList) {
            mRingList.addAll(rings);
        }
        notifyDataSetChanged();
    }

    /** The row whose menu is open, -1 for none. */
    public void setOpenPosition(int position) {
        // Only stores the position and does not redraw. The caller refreshes the list after
        // changing it.
        mOpenPosition = position;
    }

    public void setPlayingPosition(int position) {
        mPlayingPosition = position;
    }

    public void setDownloadProgress(int size, int total) {
        downloadedSize = size;
        downloadTotal = total;
    }

    /** No ring open, played or downloaded any more; clearList: the rings go too. */
    public void reset(boolean keepList) {
        // Clears every per-row index so that none is left pointing at a row of a list that may be
        // replaced or shorter.
        mOpenPosition = -1;
        mPlayingPosition = -1;
        mPlayingItem = null;
        mDownloadingPosition = -1;
        mDownloadState = 0;
        setDownloadProgress(0, 0);
        // With keepList false the rows are dropped by assigning a new list instead of clearing the
        // old one, so a list the caller passed in keeps its contents.
        if (!keepList) {
            mRingList = new ArrayList<RingResItem>();
        }
        notifyDataSetChanged();
    }

    /** The row view of position if it is on screen, else null. */
    public static View getItemView(int position, ListView listView) {
        // Adapter positions do not count header views, while ListView child indices start at the
        // first visible row with headers included, so the header count is subtracted. Example: one
        // header and first visible position 3 give first = 2, so position 5 maps to child 3.
        int first = listView.getFirstVisiblePosition() - listView.getHeaderViewsCount();
        int index = position - first;
        // A position scrolled off either end gives an index outside the children, so null is
        // returned.
        return index >= 0 && index < listView.getChildCount() ? listView.getChildAt(index) : null;
    }

    @Override
    public int getCount() {
        return mRingList != null ? mRingList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mRingList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            // Inflated only when no recycled view is offered. The holder stored as the tag saves
            // the view lookups on later binds.
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.theme_ring_list_item, parent, false);
            view.setTag(new RingViewHolder(view));
        }
        RingViewHolder holder = (RingViewHolder) view.getTag();
        final RingResItem ring = mRingList.get(position);
        // The shown index is one-based.
        holder.mIndexView.setText(String.valueOf(position + 1));
        holder.mTitleView.setText(ring.getTitle());
        holder.mSingerView.setText(ring.mSinger);
        holder.mPlayView.setPlayStatusIcon(position == mPlayingPosition && mPlayingItem != null
                ? R.drawable.kuring_ring_play_pause_normal : R.drawable.btn_kuring_ring_play_start);
        boolean open = position == mOpenPosition;
        // The download control belongs to mDownloadingPosition, whichever row is open. It replaces
        // the menu on that row, so an open row that is downloading shows only the control.
        boolean downloading = position == mDownloadingPosition && mDownloadState != 0;
        holder.mMenuLayout.setVisibility(open && !downloading ? View.VISIBLE : View.GONE);
        holder.mDownloadCtrlView.setVisibility(downloading ? View.VISIBLE : View.GONE);
        holder.mPraiseView.setImageResource(ring.mIsPraised ? R.drawable.ring_praised : R.drawable.ring_praise);
        holder.mPraiseCountView.setText(String.valueOf(ring.mPraiseTimes));
        holder.mAuthorView.setVisibility(ring.mAuthor != null ? View.VISIBLE : View.GONE);
        // Pause label while downloading, resume label otherwise, plus the percentage. The product
        // is taken as a long so that large byte counts do not overflow int. Example: 300 of 1200
        // gives 30000 / 1200 = 25%.
        holder.mDownloadCtrlView.setText((mDownloadState == 1 ? "暂停下载" : "继续下载")
                + (downloadTotal > 0 ? " " + (downloadedSize * 100L / downloadTotal) + "%" : ""));

        final RingListAdapter adapter = this;
        // A new listener is built on each bind and set on every clickable view, so a recycled row
        // always reports its current position and ring.
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener, taps do nothing.
                if (listener == null) {
                    return;
                }
                if (v.getId() == R.id.theme_ring_play) {
                    // This is the same test as the play icon, so the tap asks to stop exactly when
                    // the row shows as playing.
                    if (position == mPlayingPosition && mPlayingItem != null) {
                        listener.onClickStopPlay(adapter, position, ring);
                    } else {
                        listener.onClickPlay(adapter, position, ring);
                    }
                } else if (v.getId() == R.id.theme_ring_download) {
                    listener.onClickDownload(adapter, position, ring);
                } else if (v.getId() == R.id.theme_ring_praise) {
                    // The praise ImageView is handed over so the page can change its icon
                    // directly.
                    listener.onClickPraise(adapter, position, ring, (android.widget.ImageView) v);
                } else if (v.getId() == R.id.theme_ring_share) {
                    listener.onClickShare(adapter, position, ring);
                } else if (v.getId() == R.id.theme_ring_author) {
                    // The author view is hidden when there is no author, and this check also keeps
                    // a null from reaching the listener.
                    if (ring.mAuthor != null) {
                        listener.onClickUserHeadPic(ring.mAuthor);
                    }
                } else if (v.getId() == R.id.theme_ring_comment) {
                    listener.onClickComment(adapter, position, ring);
                } else if (v.getId() == R.id.theme_ring_download_ctrl) {
                    listener.onClickDownloadCtrl(adapter, position, ring);
                } else {
                    // The page opens or closes the row (setOpenPosition).
                    listener.onClickOpenOrClose(adapter, position, ring);
                }
            }
        };
        // The row itself matches none of the button ids, so a tap on it falls through to the
        // open-or-close branch.
        view.setOnClickListener(click);
        holder.mPlayView.setOnClickListener(click);
        holder.mDownloadView.setOnClickListener(click);
        holder.mCommentView.setOnClickListener(click);
        holder.mPraiseView.setOnClickListener(click);
        holder.mShareView.setOnClickListener(click);
        holder.mAuthorView.setOnClickListener(click);
        holder.mDownloadCtrlView.setOnClickListener(click);
        return view;
    }
}
