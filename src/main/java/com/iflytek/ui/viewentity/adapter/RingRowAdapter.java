/*
 * Abstract BaseAdapter for the ring lists. Subclasses supply the list, the state lives in public
 * fields, and getView draws every row from them. playingIndex picks the row whose button reads
 * stop, openIndex the row that shows its menu or progress, downloadState which of those two it
 * shows, and progress/progressMax fill the bar. Every button is bound to an ACTION_ code that is
 * passed to onRowAction, which subclasses route, usually through dispatch. Setters that change
 * what is drawn call notifyDataSetChanged, except setPlayingIndex and resetPlayState.
 */
package com.iflytek.ui.viewentity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.iflytek.http.protocol.queryringreslist.RingResItem;
import com.iflytek.player.PlayableItem;
import com.iflytek.ringdiyclient.ringbooks.R;
import com.iflytek.utility.StringUtils;

import java.util.List;

/**
 * Common part of the app's ring lists: one row a ring (index or play button, title, singer and
 * description). Tapping a row opens its menu (set colour ring, set ring, download, share,
 * comment); while the open ring downloads, the row shows the progress and a pause / resume
 * button. Each list hands the row actions on to its own listener through onRowAction.
 */
public abstract class RingRowAdapter extends BaseAdapter {
    /**
     * Codes passed to onRowAction; dispatch and the subclasses switch on them, and an unknown code
     * falls to their default branch.
     */
    public static final int ACTION_ROW = 0;
    public static final int ACTION_PLAY = 1;
    public static final int ACTION_COLORRING = 2;
    public static final int ACTION_SETRING = 3;
    public static final int ACTION_DOWNLOAD = 4;
    public static final int ACTION_SHARE = 5;
    public static final int ACTION_COMMENT = 6;
    public static final int ACTION_DOWNLOAD_CTRL = 7;
    public static final int ACTION_DELETE = 8;

    protected final Context context;
    /** The list (or the layout that stands for one) that shows the rows. */
    protected View listView;
    /**
     * Public, and some subclasses replace it directly; null counts as empty.
     */
    public List<RingResItem> mItems;
    public PlayableItem playingItem;
    /**
     * Both are positions in mItems, and -1 means no row.
     */
    public int playingIndex = -1;
    public int openIndex = -1;
    /** 0 shows the menu, 1 downloading, 2 download paused. */
    public int downloadState = 0;
    /**
     * The units are whatever the caller uses; only the ratio to progressMax is shown.
     */
    protected int progress;
    protected int progressMax;
    protected boolean showDelete;
    /**
     * When true, every row button except the row itself and play is disabled.
     */
    protected boolean buttonsDisabled;
    /** Text shown in place of the list when it is empty; null shows nothing. */
    public String mEmptyTip;
    /**
     * Attached to the empty tip view on every getView call.
     */
    public View.OnClickListener mEmptyListener;
    /**
     * Minimum height of the empty tip, passed to setMinHeight.
     */
    protected int emptyHeight;

    protected RingRowAdapter(Context context, List<RingResItem> items, View listView) {
        this.context = context;
        this.mItems = items;
        this.listView = listView;
    }

    /**
     * Called from a button's click listener with the ACTION_ code, the row position and the ring
     * that were bound in getView.
     */
    protected abstract void onRowAction(int action, int position, RingResItem item);

    /** The item that is playing; lists whose callers keep it under another name override this. */
    protected PlayableItem playingItem() {
        return playingItem;
    }

    public boolean isEmpty() {
        return mItems == null || mItems.isEmpty();
    }

    @Override
    public int getCount() {
        // An empty list shows one tip row when mEmptyTip is set, and no rows otherwise.
        if (isEmpty()) {
            return mEmptyTip != null ? 1 : 0;
        }
        return mItems.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for the tip row.
        return isEmpty() ? null : mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Returns the index that played before.
     */
    public int setPlayingIndex(int index) {
        // Does not redraw, so callers follow it with notifyDataSetChanged or another setter. For
        // example, with row 2 playing, setPlayingIndex(4) returns 2.
        int old = playingIndex;
        playingIndex = index;
        return old;
    }

    public int getPlayingIndex() {
        return playingIndex;
    }

    /**
     * Only one row is open at a time; -1 closes the menu.
     */
    public void setOpenIndex(int index) {
        openIndex = index;
        notifyDataSetChanged();
    }

    public void setDownloadState(int state) {
        // 0 shows the open row's menu; any other value shows its progress bar instead, with the
        // control labelled pause for 1 and resume otherwise.
        downloadState = state;
        notifyDataSetChanged();
    }

    public int getDownloadState() {
        return downloadState;
    }

    public void setDownloadProgress(int progress, int max) {
        this.progress = progress;
        this.progressMax = max;
        notifyDataSetChanged();
    }

    public void setEmptyHeight(int height) {
        emptyHeight = height;
    }

    public void setButtonsDisable(boolean disable) {
        buttonsDisabled = disable;
        notifyDataSetChanged();
    }

    /** Nothing plays any more: no row shows the pause button. */
    public void resetPlayState() {
        // Does not redraw, so the play labels change only at the next getView.
        playingIndex = -1;
        playingItem = null;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // For an empty list, a fresh tip view is built on every call and never recycled.
        if (isEmpty()) {
            TextView tip = new TextView(context);
            tip.setText(mEmptyTip);
            tip.setGravity(android.view.Gravity.CENTER);
            tip.setMinHeight(emptyHeight);
            tip.setOnClickListener(mEmptyListener);
            return tip;
        }
        View view = convertView;
        // A recycled view without the row root id, such as an old tip view, is replaced by a new
        // inflation.
        if (view == null || view.getId() != R.id.ring_row_root) {
            view = LayoutInflater.from(context).inflate(R.layout.ring_res_item, parent, false);
        }
        final RingResItem item = mItems.get(position);
        ((TextView) view.findViewById(R.id.ring_row_index)).setText(String.valueOf(position + 1));
        ((TextView) view.findViewById(R.id.ring_row_title)).setText(item.getTitle());
        // For example, singer "S" with no description gives "S"; with both empty the result is
        // null, which is shown as empty text.
        String desc = buildDesc(item.mSinger, item.mRingResDesc);
        ((TextView) view.findViewById(R.id.ring_row_singer)).setText(desc == null ? "" : desc);
        TextView play = (TextView) view.findViewById(R.id.ring_row_play);
        // Only the label changes; the same button sends ACTION_PLAY either way.
        play.setText(position == playingIndex ? R.string.ring_row_stop : R.string.ring_row_play);

        boolean open = position == openIndex;
        View menu = view.findViewById(R.id.ring_row_menu);
        View progressLayout = view.findViewById(R.id.ring_row_progress_layout);
        // The menu and the progress layout are never both visible, and both are hidden on every
        // row other than openIndex.
        menu.setVisibility(open && downloadState == 0 ? View.VISIBLE : View.GONE);
        progressLayout.setVisibility(open && downloadState != 0 ? View.VISIBLE : View.GONE);
        if (open && downloadState != 0) {
            ProgressBar bar = (ProgressBar) view.findViewById(R.id.ring_row_progress);
            // Max is set before progress so the bar does not clamp the new value to an old max.
            bar.setMax(progressMax);
            // The percent text uses long arithmetic so large byte counts do not overflow: 37 of
            // 150 gives 3700 / 150 = 24%, and a max of 0 or less shows 0%.
            bar.setProgress(progress);
            ((TextView) view.findViewById(R.id.ring_row_progress_text)).setText(
                    progressMax > 0 ? (progress * 100L / progressMax) + "%" : "0%");
            ((TextView) view.findViewById(R.id.ring_row_download_ctrl)).setText(
                    downloadState == 1 ? R.string.ring_row_pause : R.string.ring_row_resume);
        }
        // The delete button's visibility depends only on showDelete; its click is bound below
        // either way.
        view.findViewById(R.id.ring_row_delete).setVisibility(showDelete ? View.VISIBLE : View.GONE);

        // Listeners are rebound on every getView call, so a recycled view never keeps an old row's
        // position or ring.
        bind(view, R.id.ring_row_main, ACTION_ROW, position, item);
        bind(view, R.id.ring_row_play, ACTION_PLAY, position, item);
        bind(view, R.id.ring_row_colorring, ACTION_COLORRING, position, item);
        bind(view, R.id.ring_row_setring, ACTION_SETRING, position, item);
        bind(view, R.id.ring_row_download, ACTION_DOWNLOAD, position, item);
        bind(view, R.id.ring_row_share, ACTION_SHARE, position, item);
        bind(view, R.id.ring_row_comment, ACTION_COMMENT, position, item);
        bind(view, R.id.ring_row_download_ctrl, ACTION_DOWNLOAD_CTRL, position, item);
        bind(view, R.id.ring_row_delete, ACTION_DELETE, position, item);
        return view;
    }

    private void bind(View row, int id, final int action, final int position, final RingResItem item) {
        View v = row.findViewById(id);
        // Re-evaluated at each bind, so setButtonsDisable takes effect with its redraw.
        v.setEnabled(!buttonsDisabled || action == ACTION_ROW || action == ACTION_PLAY);
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clicked) {
                // The position and ring are the values captured at bind time.
                onRowAction(action, position, item);
            }
        });
    }

    /**
     * Hands a row action on to a ColorRingAdapterListener: a row tap opens the row and plays it.
     */
    protected static void dispatch(ColorRingAdapterListener listener, int action, int position, RingResItem item) {
        // A null listener drops every action.
        if (listener == null) {
            return;
        }
        switch (action) {
        case ACTION_ROW:
            // On every row tap, onClickOpen comes first, then onClickRingItem.
            listener.onClickOpen(position, item);
            listener.onClickRingItem(position, item);
            break;
        case ACTION_PLAY:
            listener.onClickPlay(position, item);
            break;
        case ACTION_COLORRING:
            listener.onClickSetColorRing(position, item);
            break;
        case ACTION_SETRING:
            // ACTION_SETRING is reported as onClickDownload, and ACTION_DOWNLOAD as
            // onClickOnlyDownload.
            listener.onClickDownload(position, item);
            break;
        case ACTION_DOWNLOAD:
            listener.onClickOnlyDownload(position, item);
            break;
        case ACTION_SHARE:
            listener.onClickShare(position, item);
            break;
        case ACTION_COMMENT:
            listener.onClickComment(position, item);
            break;
        case ACTION_DOWNLOAD_CTRL:
            listener.onClickDownloadCtrl(position, item);
            break;
        case ACTION_DELETE:
            listener.onClickDelete(position, item);
            break;
        default:
            break;
        }
    }

    /**
     * "singer · description", or whichever of the two is not empty; null when both are empty.
     */
    public static String buildDesc(String singer, String desc) {
        boolean hasSinger = StringUtils.isNotEmpty(singer);
        boolean hasDesc = StringUtils.isNotEmpty(desc);
        if (hasSinger && hasDesc) {
            return singer + " · " + desc;
        }
        // For example, singer "S" with description "D" gives "S · D", while description "D" alone
        // gives "D".
        return hasSinger ? singer : (hasDesc ? desc : null);
    }
}
