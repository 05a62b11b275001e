package com.iflytek.ui.category.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.iflytek.phoneshow.player.view.MultiLineTextView;
import com.iflytek.control.PlayButton;
import com.iflytek.ringdiyclient.ringbooks.R;

/**
 * Holds the views of one ring row. Views missing from the inflated layout are left null, so both
 * item layouts need these ids for binding to work.
 */
public class RingListAdapter$RingListViewHolder extends RecyclerView.ViewHolder {
    public TextView downloadProgressText;
    final RingListAdapter adapter;
    public View businessLayout;
    public TextView deleteText;
    public ProgressBar downloadProgressBar;
    public ImageView downloadControlIcon;
    public View downloadProgressLayout;
    public View downloadLayout;
    public TextView indexText;
    public TextView playTimes;
    public View menuLayout;
    public PlayButton playButton;
    public TextView setColorRingText;
    public TextView setDownloadRingText;
    public TextView setDownloadText;
    public TextView setShareText;
    public TextView showMoreText;
    public TextView singerText;
    public MultiLineTextView titleText;
    public View titleLayout;

    /**
     * Looks up every row view once at creation, so binding does not have to call findViewById each
     * time.
     */
    public RingListAdapter$RingListViewHolder(RingListAdapter adapter1, View view) {
        super(view);
        this.adapter = adapter1;
        this.titleLayout = view.findViewById(R.id.ringitem_title_layout);
        this.playButton = (PlayButton) view.findViewById(R.id.ringitem_play_btn);
        this.playTimes = (TextView) view.findViewById(R.id.play_times);
        this.indexText = (TextView) view.findViewById(R.id.ringitem_index);
        this.singerText = (TextView) view.findViewById(R.id.ringitem_singer);
        this.titleText = (MultiLineTextView) view.findViewById(R.id.ringitem_title);
        this.businessLayout = view.findViewById(R.id.work_business_layout);
        this.menuLayout = view.findViewById(R.id.work_menu_layout);
        this.setColorRingText = (TextView) view.findViewById(R.id.work_set_colorring);
        this.setDownloadRingText = (TextView) view.findViewById(R.id.work_set_download_ring);
        this.setDownloadText = (TextView) view.findViewById(R.id.work_set_download);
        this.setShareText = (TextView) view.findViewById(R.id.work_set_share);
        // This flag is read but not stored or used. Whether the more action is shown does not
        // depend on it here.
        boolean showMoreAction = adapter1.showMoreFlag;
        this.showMoreText = (TextView) view.findViewById(R.id.work_show_more);
        this.deleteText = (TextView) view.findViewById(R.id.work_set_delete);
        this.downloadLayout = view.findViewById(R.id.work_download_layout);
        this.downloadProgressLayout = view.findViewById(R.id.work_downloadprogress_layout);
        this.downloadControlIcon = (ImageView) view.findViewById(R.id.work_download_control);
        this.downloadProgressText = (TextView) view.findViewById(R.id.work_download_progress_text);
        this.downloadProgressBar = (ProgressBar) view.findViewById(R.id.work_download_progressdlg_pb);
    }
}
