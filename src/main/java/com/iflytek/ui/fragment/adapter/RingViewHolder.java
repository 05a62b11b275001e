/*
 * Looks up the child views of a ring row once, when the row is inflated, so
 * RingListAdapter.getView can bind a recycled row through these fields instead of searching the
 * view tree each time. The casts require the layout to use a TextView, PlayButton or ImageView for
 * those ids. A view of another type fails with ClassCastException here, and a missing id leaves
 * its field null.
 */
package com.iflytek.ui.fragment.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.control.PlayButton;
import com.iflytek.ringdiyclient.ringbooks.R;

/**
 * The views of a ring row of RingListAdapter (theme_ring_list_item), kept as the row's tag.
 */
public class RingViewHolder {

    public final TextView mIndexView;
    public final TextView mTitleView;
    public final TextView mSingerView;
    public final PlayButton mPlayView;
    public final View mMenuLayout;
    public final View mDownloadView;
    public final View mCommentView;
    public final TextView mDownloadCtrlView;
    public final ImageView mPraiseView;
    public final TextView mPraiseCountView;
    public final View mShareView;
    public final View mAuthorView;

    /**
     * RingListAdapter builds one holder per inflated row and stores it as that row's tag.
     */
    public RingViewHolder(View view) {
        mIndexView = (TextView) view.findViewById(R.id.theme_ring_index);
        mTitleView = (TextView) view.findViewById(R.id.theme_ring_title);
        mSingerView = (TextView) view.findViewById(R.id.theme_ring_singer);
        mPlayView = (PlayButton) view.findViewById(R.id.theme_ring_play);
        mMenuLayout = view.findViewById(R.id.theme_ring_menu);
        mDownloadView = view.findViewById(R.id.theme_ring_download);
        mCommentView = view.findViewById(R.id.theme_ring_comment);
        mDownloadCtrlView = (TextView) view.findViewById(R.id.theme_ring_download_ctrl);
        mPraiseView = (ImageView) view.findViewById(R.id.theme_ring_praise);
        mPraiseCountView = (TextView) view.findViewById(R.id.theme_ring_praise_count);
        mShareView = view.findViewById(R.id.theme_ring_share);
        mAuthorView = view.findViewById(R.id.theme_ring_author);
    }
}
