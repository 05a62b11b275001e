/*
 * Shows suits as the groups of an ExpandableListView and their rings as children, and expands
 * every group again after each notifyDataSetChanged. The page keeps selection, playback, download
 * and colour-ring state in public fields. The setters only store values, so a redraw must follow
 * them. A child counts as selected or playing only when both its group and child indices match,
 * and the shared download state and progress always describe the selected child. Taps go to a
 * RingItemClickListener with the group, child and ring.
 */
package com.iflytek.ui.fragment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.iflytek.http.protocol.queryhomeres.SuitItem;
import com.iflytek.http.protocol.queryhomeres.SuitItem.SuitRing;
import com.iflytek.player.PlayableItem;
import com.iflytek.ringdiyclient.ringbooks.R;

import java.util.List;

/**
 * The suits as an expandable list: a suit (name, description, number of rings) and its rings
 * (title, singer, play). The selected ring shows its menu (set in one step, colour ring, set,
 * share, more) or, while it downloads, a pause/resume button with the progress. The suit whose
 * colour ring was just set shows "已设置". All suits stay expanded.
 */
public class SuitListAdapter extends BaseExpandableListAdapter {

    private final Context mContext;
    private final RingItemClickListener mListener;
    private final ExpandableListView mListView;
    /**
     * May be null, which counts as no groups.
     */
    public List<SuitItem> suitList;
    public int selectedGroup = -1;
    public int selectedChild = -1;
    public int lastSelectedGroup = -1;
    public int lastSelectedChild = -1;
    public int playGroup = -1;
    public int playChild = -1;
    /**
     * Non-null while something plays. A child counts as playing only when this is set and both of
     * its indices match.
     */
    public PlayableItem playingItem;
    /** 0 none, 1 downloading, 2 paused. */
    public int downloadState;
    /** The suit whose colour ring was set, -1 for none. */
    public int colorringPos = -1;
    /**
     * Bytes received for the current download and the total size. A zero total hides the
     * percentage.
     */
    private int downloadedSize;
    private int downloadTotal;

    public SuitListAdapter(List<SuitItem> suits, Context context, RingItemClickListener listener,
            ExpandableListView listView) {
        suitList = suits;
        mContext = context;
        mListener = listener;
        mListView = listView;
    }

    public void setSelectedGroup(int group) {
        selectedGroup = group;
    }

    public void setSelectedChild(int child) {
        selectedChild = child;
    }

    public void setDownloadState(int state) {
        downloadState = state;
    }

    public void setProgress(int current, int total) {
        downloadedSize = current;
        downloadTotal = total;
    }

    public void setPlaying(int group, int child) {
        playGroup = group;
        playChild = child;
    }

    @Override
    public void notifyDataSetChanged() {
        // Expanding after the base refresh opens any new group, and any group the user collapsed,
        // on every refresh.
        super.notifyDataSetChanged();
        if (mListView != null) {
            for (int i = 0; i < getGroupCount(); i++) {
                if (!mListView.isGroupExpanded(i)) {
                    mListView.expandGroup(i);
                }
            }
        }
    }

    @Override
    public int getGroupCount() {
        return suitList != null ? suitList.size() : 0;
    }

    @Override
    public int getChildrenCount(int group) {
        // A suit with a null ring list has no children. getChild and getChildView are reached only
        // for children counted here, so they do not check again.
        List<SuitRing> rings = suitList.get(group).mRingList;
        return rings != null ? rings.size() : 0;
    }

    @Override
    public Object getGroup(int group) {
        return suitList.get(group);
    }

    @Override
    public Object getChild(int group, int child) {
        return suitList.get(group).mRingList.get(child);
    }

    @Override
    public long getGroupId(int group) {
        return group;
    }

    @Override
    public long getChildId(int group, int child) {
        // Child ids repeat from one group to the next, which fits hasStableIds returning false.
        return child;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int group, int child) {
        return true;
    }

    @Override
    public View getGroupView(int group, boolean expanded, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(mContext).inflate(R.layout.suit_list_group, parent, false);
        // The name gets the set marker when this group is colorringPos. The description ends with
        // the ring count: a description "Spring" with 3 rings gives "Spring  3首".
        SuitItem suit = suitList.get(group);
        ((TextView) view.findViewById(R.id.suit_name)).setText(
                suit.mSuitName + (group == colorringPos ? "（已设置）" : ""));
        ((TextView) view.findViewById(R.id.suit_desc)).setText(
                (suit.mSuitDesc != null ? suit.mSuitDesc + "  " : "") + getChildrenCount(group) + "首");
        return view;
    }

    @Override
    public View getChildView(final int group, final int child, boolean isLastChild, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(mContext).inflate(R.layout.ring_detail_ring_item, parent, false);
        final SuitRing ring = suitList.get(group).mRingList.get(child);
        // Computed once per bind and captured, so the play tap reports whether this row showed
        // stop when it was drawn.
        final boolean playing = group == playGroup && child == playChild && playingItem != null;
        ((TextView) view.findViewById(R.id.ring_detail_index)).setText(String.valueOf(child + 1));
        ((TextView) view.findViewById(R.id.ring_detail_title)).setText(ring.mResName);
        ((TextView) view.findViewById(R.id.ring_detail_singer)).setText(ring.mSingerName);
        ((TextView) view.findViewById(R.id.ring_detail_play)).setText(playing ? "停止" : "播放");
        // Both indices must match. Child 0 of group 1 is not selected when selectedGroup is 0 and
        // selectedChild is 0.
        boolean open = group == selectedGroup && child == selectedChild;
        view.findViewById(R.id.ring_detail_menu).setVisibility(open && downloadState == 0 ? View.VISIBLE : View.GONE);
        // The download and comment buttons of the shared row layout are relabelled here as
        // one-step set and more on every bind, and the click branches below follow those new
        // meanings.
        TextView oneStep = (TextView) view.findViewById(R.id.ring_detail_download);
        oneStep.setText("一键设置");
        TextView more = (TextView) view.findViewById(R.id.ring_detail_comment);
        more.setText("更多");
        TextView control = (TextView) view.findViewById(R.id.ring_detail_download_ctrl);
        control.setVisibility(open && downloadState != 0 ? View.VISIBLE : View.GONE);
        // The long product keeps the multiplication from overflowing int. Example: 750 of 3000
        // gives 25%. A total of 0 shows no percentage.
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
                    // Passes the playing flag as it was drawn, so the listener can choose between
                    // play and stop.
                    mListener.onClickPlayBtn(group, child, ring, playing);
                } else if (id == R.id.ring_detail_download) {
                    mListener.onClickSetOneStep(group, child, ring);
                } else if (id == R.id.ring_detail_colorring) {
                    mListener.onClickSetCR(group, child, ring);
                } else if (id == R.id.ring_detail_set) {
                    mListener.onClickSetLocalRing(group, child, ring);
                } else if (id == R.id.ring_detail_share) {
                    mListener.onClickShareRing(group, child, ring);
                } else if (id == R.id.ring_detail_comment) {
                    mListener.onClickShowMore(group, child, ring);
                } else if (id == R.id.ring_detail_download_ctrl) {
                    mListener.onClickDownloadCtrl(group, child, ring);
                } else {
                    // Any other view, here the row itself, goes to onClickOpenMenu for this child.
                    mListener.onClickOpenMenu(group, child, ring);
                }
            }
        };
        view.setOnClickListener(click);
        // Every id must exist in ring_detail_ring_item. findViewById returns null for a missing
        // one, and this loop then throws.
        int[] ids = { R.id.ring_detail_play, R.id.ring_detail_download, R.id.ring_detail_colorring,
                R.id.ring_detail_set, R.id.ring_detail_share, R.id.ring_detail_comment, R.id.ring_detail_download_ctrl };
        for (int id : ids) {
            view.findViewById(id).setOnClickListener(click);
        }
        return view;
    }
}
