/*
 * Supplies CommentAdapterBase with the ring state it needs through the overridden hooks, and turns
 * each tap code received in onTap into a call on mListener. The state lives in public fields set
 * by the page. None of the setters refresh the list, so notifyDataSetChanged must follow any
 * change. Taps are ignored while mListener is null.
 */
package com.iflytek.ui.fragment.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ExpandableListView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.iflytek.http.protocol.queryalbumcomment.CommentItem;
import com.iflytek.http.protocol.queryalbumcomment.ReComment;
import com.iflytek.player.PlayableItem;

import java.util.List;

/**
 * The comment list of the ring detail page (see CommentAdapterBase), with replies; taps go to
 * mListener.
 */
public class RingCommentAdapter extends CommentAdapterBase {

    public CommentItemListener mListener;
    /**
     * -1 means no row is playing. mMenuIndex uses -1 the same way for no open menu.
     */
    public int mPlayingIndex = -1;
    public PlayableItem mPlayingItem;
    public int mMenuIndex = -1;
    public int mDownloadState;
    /** The same state under the name the progress runnables read. */
    public int downloadState;
    /** A "load more" footer is shown under the list. */
    public boolean mShowLoadMore;

    public RingCommentAdapter(Context context, ExpandableListView listView, List<CommentItem> comments) {
        super(context, listView, comments);
    }

    public void setPlayingIndex(int index) {
        mPlayingIndex = index;
    }

    public void setMenuIndex(int index) {
        mMenuIndex = index;
    }

    /**
     * Writes both download-state fields, so they stay equal only when set through this method.
     */
    public void setDownloadState(int state) {
        mDownloadState = state;
        downloadState = state;
    }

    /**
     * Alias for setPlayingIndex. setDownloadProgress likewise passes straight through to
     * setDownloadSize.
     */
    public void setCurPlayPos(int index) {
        setPlayingIndex(index);
    }

    public void setDownloadProgress(int current, int total) {
        setDownloadSize(current, total);
    }

    @Override
    protected int playIndex() {
        return mPlayingIndex;
    }

    @Override
    protected PlayableItem playingItem() {
        return mPlayingItem;
    }

    @Override
    protected int menuIndex() {
        return mMenuIndex;
    }

    @Override
    protected int downloadState() {
        return mDownloadState;
    }

    @Override
    protected void onTap(int what, View view, int group, int child) {
        // Read once, so the null check and every call below use the same listener.
        CommentItemListener l = mListener;
        if (l == null) {
            return;
        }
        // With an empty list, no comment is looked up and item stays null, as the empty-tip tap
        // needs.
        CommentItem item = isEmptyList() ? null : mComments.get(group);
        // A reply is looked up only under a real comment with child >= 0. A tap on the comment
        // itself leaves it null.
        ReComment reply = item != null && child >= 0 ? (ReComment) getChild(group, child) : null;
        // Ring actions pass only the group index. Reply taps also pass the child index and the
        // reply. Unknown codes fall through and are ignored.
        switch (what) {
        case TAP_AUTHOR:
            l.onClickAuthor(group, item);
            break;
        case TAP_REPLY:
            l.onClickCommentToAdd(view, group, item);
            break;
        case TAP_PIC:
            l.onClickCommentPic(group, (SimpleDraweeView) view, item);
            break;
        case TAP_PLAY:
            l.onClickPlayRing(group);
            break;
        case TAP_MENU:
            l.onClickOpenRingMenu(group);
            break;
        case TAP_COLORRING:
            l.onClickSetColorRing(group);
            break;
        case TAP_SET:
            l.onClickDownload(group);
            break;
        case TAP_DOWNLOAD_ONLY:
            l.onClickOnlyDownload(group);
            break;
        case TAP_SHARE:
            l.onClickShare(group);
            break;
        case TAP_DOWNLOAD_CTRL:
            l.onClickDownloadCtrl(group);
            break;
        case TAP_EMPTY:
            l.onClickEmptyTip();
            break;
        case TAP_RE_REPLY:
            l.onClickReCommentToAdd(view, child, group, item, reply);
            break;
        case TAP_RE_USER:
            l.onClickReCommentUser(group, child, reply);
            break;
        case TAP_RE_TO_USER:
            l.onClickReCommentedUser(group, child, reply);
            break;
        case TAP_MORE:
            l.onClickReCommentGetMore(group, child, item);
            break;
        default:
            break;
        }
    }
}
