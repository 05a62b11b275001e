/*
 * Subclasses supply the playing row, the open-menu row and the download state through abstract
 * getters, and receive every tap as onTap with a TAP code, the tapped view, the group and the
 * child (-1 for group taps). Rows are rebuilt from that state on each redraw, and
 * notifyDataSetChanged then expands every group again. Download progress is a single pair of
 * counters, shown only on the comment whose menu is open.
 */
package com.iflytek.ui.fragment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.iflytek.http.protocol.queryalbumcomment.CommentItem;
import com.iflytek.http.protocol.queryalbumcomment.ReComment;
import com.iflytek.http.protocol.queryringreslist.RingResItem;
import com.iflytek.player.PlayableItem;
import com.iflytek.ringdiyclient.ringbooks.R;
import com.iflytek.utility.StringUtils;

import java.util.List;

/**
 * The comments of a ring as an expandable list: each comment is a group (author, time, text,
 * picture, the ring it names with play, and for the selected comment the ring's menu or, while that
 * ring downloads, a pause/resume button), its replies are the children, with a "more replies" row
 * when the server has more. With no comments the list shows one tip row. All groups stay expanded.
 * Subclasses keep the play / menu / download state under their pages' names and route the taps.
 */
public abstract class CommentAdapterBase extends BaseExpandableListAdapter {

    /** What a tap was on. */
    protected static final int TAP_AUTHOR = 1, TAP_REPLY = 2, TAP_PIC = 3, TAP_PLAY = 4, TAP_MENU = 5,
            TAP_COLORRING = 6, TAP_SET = 7, TAP_DOWNLOAD_ONLY = 8, TAP_SHARE = 9, TAP_DOWNLOAD_CTRL = 10,
            TAP_EMPTY = 11, TAP_RE_REPLY = 12, TAP_RE_USER = 13, TAP_RE_TO_USER = 14, TAP_MORE = 15;

    protected final Context mContext;
    /**
     * May be null; then flat positions fall back to group indexes and notifyDataSetChanged expands
     * nothing.
     */
    protected final ExpandableListView mListView;
    /**
     * Replaced by setComments; null and empty both show the tip row.
     */
    protected List<CommentItem> mComments;
    /** Height of the tip row of an empty list (0: its own height). */
    public int emptyHeight;
    /**
     * Bytes downloaded so far and in all for the ring being downloaded; one pair serves the whole
     * list.
     */
    private int downloadedSize;
    private int downloadTotal;

    protected CommentAdapterBase(Context context, ExpandableListView listView, List<CommentItem> comments) {
        mContext = context;
        mListView = listView;
        mComments = comments;
    }

    /**
     * The group whose ring is labelled as playing, and only while playingItem() is non-null.
     */
    protected abstract int playIndex();

    protected abstract PlayableItem playingItem();

    /** The comment whose ring menu is open, -1 for none. */
    protected abstract int menuIndex();

    /** 0 none, 1 downloading, 2 paused. */
    protected abstract int downloadState();

    /**
     * Receives every tap: what is a TAP code, view is the tapped view (the picture view for
     * TAP_PIC), group is the comment and child is the reply row or -1.
     */
    protected abstract void onTap(int what, View view, int group, int child);

    /**
     * Redraws, which also expands the groups of the new list.
     */
    public void setComments(List<CommentItem> comments) {
        mComments = comments;
        notifyDataSetChanged();
    }

    public List<CommentItem> getComments() {
        return mComments;
    }

    /** Height of the tip row of an empty list (0: its own height). */
    public void setEmptyHeight(int height) {
        emptyHeight = height;
    }

    /**
     * Stores the counters without redrawing; the next redraw shows them.
     */
    protected void setDownloadSize(int current, int total) {
        downloadedSize = current;
        downloadTotal = total;
    }

    /** The selected comment's ring downloaded current of total bytes; the row shows it. */
    public void updateDownloadProgress(int current, int total) {
        setDownloadSize(current, total);
        notifyDataSetChanged();
    }

    protected boolean isEmptyList() {
        return mComments == null || mComments.isEmpty();
    }

    /** The position of comment group among the list view's rows (for setSelection). */
    public int getGroupFlatPosition(int group) {
        // Without a list view the group index itself is returned.
        if (mListView == null) {
            return group;
        }
        // Counts the rows of the expanded groups above it: with no header rows, if groups 0 and 1
        // have 3 and 1 children, group 2 sits at flat position 6.
        return mListView.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(group));
    }

    @Override
    public void notifyDataSetChanged() {
        // Every group is expanded after each change, so groups never stay collapsed and comments
        // added by setComments open at once.
        super.notifyDataSetChanged();
        if (mListView != null) {
            for (int i = 0; i < getGroupCount(); i++) {
                if (!mListView.isGroupExpanded(i)) {
                    mListView.expandGroup(i);
                }
            }
        }
    }

    /**
     * In show-all mode with a fetched result the full reply list is used, otherwise the comment's
     * own reply list; either may be null.
     */
    private static List<ReComment> replies(CommentItem item) {
        if (item.mShowAllRecom && item.hasReComResult()) {
            return item.mRecomResult.mRecommentList;
        }
        return item.mRecomList;
    }

    private static boolean hasMoreRow(CommentItem item) {
        // The extra row stays while, in show-all mode, hasGetAllRing is false, or in the short
        // mode while hasMoreRecom is true.
        return item.mShowAllRecom ? !item.hasGetAllRing() : item.hasMoreRecom();
    }

    @Override
    public int getGroupCount() {
        return isEmptyList() ? 1 : mComments.size();
    }

    @Override
    public int getChildrenCount(int group) {
        // the pages expand groups up to the list view's flat count, which can pass the last comment
        if (isEmptyList() || group >= mComments.size()) {
            return 0;
        }
        CommentItem item = mComments.get(group);
        List<ReComment> replies = replies(item);
        // Replies plus one for the more row: 2 replies with more to fetch give 3 children, child 2
        // being the more row.
        return (replies != null ? replies.size() : 0) + (hasMoreRow(item) ? 1 : 0);
    }

    @Override
    public Object getGroup(int group) {
        // Null for the tip row of an empty list.
        return isEmptyList() ? null : mComments.get(group);
    }

    @Override
    public Object getChild(int group, int child) {
        List<ReComment> replies = replies(mComments.get(group));
        // An index at or past the end of the replies, such as the more row, gives null;
        // getChildView and onTap treat null as that row.
        return replies != null && child < replies.size() ? replies.get(child) : null;
    }

    @Override
    public long getGroupId(int group) {
        return group;
    }

    @Override
    public long getChildId(int group, int child) {
        return child;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are positions, which shift when comments change, so they are not stable.
        return false;
    }

    @Override
    public boolean isChildSelectable(int group, int child) {
        return true;
    }

    @Override
    public int getGroupTypeCount() {
        // Two group types, the tip row and a comment row, so the list keeps their recycled views
        // apart.
        return 2;
    }

    @Override
    public int getGroupType(int group) {
        return isEmptyList() ? 1 : 0;
    }

    /**
     * Each listener captures its codes when the row is bound, so a recycled row's listeners must
     * be set again on every bind, as the views below do.
     */
    private View.OnClickListener tap(final int what, final int group, final int child) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onTap(what, v, group, child);
            }
        };
    }

    @Override
    public View getGroupView(final int group, boolean expanded, View convertView, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // a list header whose layout params a page replaces comes back as a recycled row: reuse only rows of ours
        if (isEmptyList()) {
            // The tip is the TextView root of comment_empty_item, so any recycled TextView is
            // reused and cast.
            View view = convertView instanceof TextView ? convertView : inflater.inflate(R.layout.comment_empty_item, parent, false);
            // With emptyHeight 0 or less the layout's own height stays.
            if (emptyHeight > 0) {
                ((TextView) view).setMinHeight(emptyHeight);
            }
            view.setOnClickListener(tap(TAP_EMPTY, 0, -1));
            return view;
        }
        // Only a view holding comment_author is a comment row; anything else is inflated afresh.
        View view = convertView != null && convertView.findViewById(R.id.comment_author) != null ? convertView
                : inflater.inflate(R.layout.comment_group_item, parent, false);
        CommentItem item = mComments.get(group);
        ((TextView) view.findViewById(R.id.comment_author)).setText(item.mUserName);
        ((TextView) view.findViewById(R.id.comment_time)).setText(StringUtils.formatTime(item.mCreatedTime));
        ((TextView) view.findViewById(R.id.comment_content)).setText(item.mContent);
        SimpleDraweeView pic = (SimpleDraweeView) view.findViewById(R.id.comment_pic);
        // Prefers the small image URL and falls back to the full one; with neither, the picture is
        // hidden.
        String picUrl = StringUtils.isNotEmpty(item.mSImgUrl) ? item.mSImgUrl : item.mImgUrl;
        if (StringUtils.isNotEmpty(picUrl)) {
            pic.setVisibility(View.VISIBLE);
            pic.setImageURI(android.net.Uri.parse(picUrl));
        } else {
            pic.setVisibility(View.GONE);
        }
        RingResItem ring = item.mRingItem;
        view.findViewById(R.id.comment_ring).setVisibility(ring != null ? View.VISIBLE : View.GONE);
        // Only the comment with a ring at index menuIndex() shows extras: the menu while nothing
        // downloads (state 0), otherwise the download control in its place, never both.
        boolean open = ring != null && group == menuIndex();
        int state = downloadState();
        view.findViewById(R.id.comment_ring_menu).setVisibility(open && state == 0 ? View.VISIBLE : View.GONE);
        TextView control = (TextView) view.findViewById(R.id.comment_ring_download_ctrl);
        control.setVisibility(open && state != 0 ? View.VISIBLE : View.GONE);
        if (ring != null) {
            ((TextView) view.findViewById(R.id.comment_ring_title)).setText(ring.getTitle());
            ((TextView) view.findViewById(R.id.comment_ring_play)).setText(
                    group == playIndex() && playingItem() != null ? "停止" : "播放");
            // Long arithmetic avoids int overflow, so 300 of 1200 bytes gives " 25%", and a total
            // of 0 or less gives no percent. State 1 labels the control as pause, any other state
            // as resume.
            String percent = downloadTotal > 0 ? " " + (int) (downloadedSize * 100L / downloadTotal) + "%" : "";
            control.setText((state == 1 ? "暂停下载" : "继续下载") + percent);
        }
        view.findViewById(R.id.comment_author).setOnClickListener(tap(TAP_AUTHOR, group, -1));
        view.findViewById(R.id.comment_reply).setOnClickListener(tap(TAP_REPLY, group, -1));
        pic.setOnClickListener(tap(TAP_PIC, group, -1));
        // A tap anywhere on the ring block reports TAP_MENU; the buttons inside it have their own
        // codes.
        view.findViewById(R.id.comment_ring).setOnClickListener(tap(TAP_MENU, group, -1));
        view.findViewById(R.id.comment_ring_play).setOnClickListener(tap(TAP_PLAY, group, -1));
        view.findViewById(R.id.comment_ring_colorring).setOnClickListener(tap(TAP_COLORRING, group, -1));
        view.findViewById(R.id.comment_ring_set).setOnClickListener(tap(TAP_SET, group, -1));
        view.findViewById(R.id.comment_ring_download).setOnClickListener(tap(TAP_DOWNLOAD_ONLY, group, -1));
        view.findViewById(R.id.comment_ring_share).setOnClickListener(tap(TAP_SHARE, group, -1));
        control.setOnClickListener(tap(TAP_DOWNLOAD_CTRL, group, -1));
        return view;
    }

    @Override
    public View getChildView(int group, int child, boolean isLastChild, View convertView, ViewGroup parent) {
        // Reply rows and the more row share comment_child_item, so each bind sets all three texts
        // and the listeners.
        View view = convertView != null ? convertView
                : LayoutInflater.from(mContext).inflate(R.layout.comment_child_item, parent, false);
        ReComment reply = (ReComment) getChild(group, child);
        TextView user = (TextView) view.findViewById(R.id.recomment_user);
        TextView to = (TextView) view.findViewById(R.id.recomment_to);
        TextView content = (TextView) view.findViewById(R.id.recomment_content);
        // Null means the more row: the user texts and their listeners are cleared so a recycled
        // reply row keeps no old taps, and the whole row sends TAP_MORE.
        if (reply == null) {
            user.setText(null);
            to.setText(null);
            content.setText("查看更多回复");
            view.setOnClickListener(tap(TAP_MORE, group, child));
            user.setOnClickListener(null);
            to.setOnClickListener(null);
            return view;
        }
        user.setText(reply.mUserName);
        // The target label appears only when the reply names the user it answers.
        to.setText(StringUtils.isNotEmpty(reply.mCommentedUserName) ? " 回复 " + reply.mCommentedUserName : "");
        content.setText("：" + (reply.mContent != null ? reply.mContent : ""));
        user.setOnClickListener(tap(TAP_RE_USER, group, child));
        to.setOnClickListener(tap(TAP_RE_TO_USER, group, child));
        // A tap elsewhere on a reply row sends TAP_RE_REPLY; the two user names have their own
        // codes.
        view.setOnClickListener(tap(TAP_RE_REPLY, group, child));
        return view;
    }
}
