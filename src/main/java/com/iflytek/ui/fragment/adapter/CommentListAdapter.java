/*
 * Keeps the play, open-menu and download state in public fields that CommentAdapterBase reads
 * through its getters, and maps its tap codes onto the simpler CommentAdapterListener. Replies
 * cannot be answered one by one here: a tap on a reply, on the more row or on the reply button all
 * mean replying to the comment.
 */
package com.iflytek.ui.fragment.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ExpandableListView;

import com.iflytek.http.protocol.queryalbumcomment.CommentItem;
import com.iflytek.player.PlayableItem;

import java.util.List;

/**
 * The comment list of a created ring's page (see CommentAdapterBase); taps go to listener.
 */
public class CommentListAdapter extends CommentAdapterBase {

    public CommentAdapterListener listener;
    public int playIndex = -1;
    public PlayableItem playingItem;
    public int openIndex = -1;
    public int downloadState;
    /** The comments were loaded (else the empty tip is not shown as "no comments"). */
    public boolean commentsLoaded = true;

    public CommentListAdapter(Context context, ExpandableListView listView, List<CommentItem> comments) {
        super(context, listView, comments);
    }

    /**
     * Only stores the index; rows change at the next redraw.
     */
    public void setPlayIndex(int index) {
        playIndex = index;
    }

    public void setOpenIndex(int index) {
        openIndex = index;
    }

    public void setDownloadState(int state) {
        downloadState = state;
    }

    /** The position of comment group among the list view's rows (for setSelection). */
    public int getGroupPosition(int group) {
        return getGroupFlatPosition(group);
    }

    /**
     * Stores progress without redrawing, unlike updateDownloadProgress.
     */
    public void setProgress(int current, int total) {
        setDownloadSize(current, total);
    }

    @Override
    protected int playIndex() {
        return playIndex;
    }

    @Override
    protected PlayableItem playingItem() {
        return playingItem;
    }

    @Override
    protected int menuIndex() {
        return openIndex;
    }

    @Override
    protected int downloadState() {
        return downloadState;
    }

    @Override
    protected void onTap(int what, View view, int group, int child) {
        CommentAdapterListener l = listener;
        if (l == null) {
            return;
        }
        switch (what) {
        case TAP_AUTHOR:
            // Author taps come only from comment rows, so group is a valid comment index here.
            l.onClickAuthor(group, mComments.get(group));
            break;
        case TAP_REPLY:
        // Reply rows and the more row fall through to replying to their comment.
        case TAP_RE_REPLY:
        case TAP_MORE:
            l.onClickComment(group);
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
        // Picture taps and reply user taps have no callback in this listener and are ignored.
        default:
            break;
        }
    }
}
