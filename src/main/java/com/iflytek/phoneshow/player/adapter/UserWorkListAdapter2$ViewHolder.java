/*
 * Caches the views of one work row. The adapter's initViewHolder fills it once and stores it as
 * the row's tag, so getView can rebind recycled rows without new lookups.
 */
package com.iflytek.phoneshow.player.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.iflytek.phoneshow.player.view.MultiLineTextView;
import com.iflytek.phoneshow.player.view.PlayButton;

final class UserWorkListAdapter2$ViewHolder {
    public MultiLineTextView mTitle;
    public TextView mSingerTV;
    public TextView mIndexTV;

    public View mTitleLayout;
    public PlayButton mPlayCtrl;

    public TextView mPlayTimesTv;

    public View mOnlyMeSee;

    /**
     * The expandable panel. mBLIMenuLayout holds the action buttons, and the download views
     * replace it while a download runs or is paused.
     */
    public View mBLILayout;
    public View mBLIMenuLayout;
    public View mDownloadLayout;

    public TextView mSetColorRingLayout;
    public TextView mDownloadRingLayout;
    public TextView mShareLayout;
    public TextView mShowMoreLayout;
    public TextView mDeleteLayout;

    public View mDownloadProgressLayout;
    public ImageView mDownloadCtlIV;
    public TextView mDownloadProgressTV;
    public ProgressBar mDownloadProgressBar;

}
