/*
 * Holds every view of one ring cell, looked up at construction, so binding can fill a recycled
 * cell without looking views up again. The fields fall into three groups: the text and play views
 * every cell shows, the menu with its four buttons, and the download controls with their progress
 * bar and status text.
 */
package com.iflytek.ui.fragment.recommend.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.iflytek.control.PlayButton;
import com.iflytek.phoneshow.player.view.MultiLineTextView;
import com.iflytek.ringdiyclient.ringbooks.R;

/**
 * One ring of a ring row (home_ring_item_layout): index, title, singer and play count; the play
 * status; and, for the open ring, its menu (colour ring, set, download, share) or the progress of
 * its download.
 */
public class RingItemCell {

    public final View itemView;
    public final TextView indexText;
    public final TextView playCountText;
    public final TextView singerText;
    /**
     * A MultiLineTextView rather than a plain TextView; the cast fails if the layout's title view
     * is of another type.
     */
    public final MultiLineTextView titleText;
    public final View playIcon;
    public final View contentLayout;
    public final PlayButton playStatusView;
    /**
     * Typed as a TextView so it can carry a changing label, such as the one
     * RecommendChecker.getColorRingLabel builds.
     */
    public final TextView setRingButton;
    public final View downloadButton;
    public final TextView localDownloadButton;
    public final View shareButton;
    /**
     * An ImageView, so its image can change with the state of the download it controls.
     */
    public final ImageView downloadControlButton;
    public final TextView downloadStatusView;
    public final ProgressBar downloadProgressBar;
    /**
     * The menu and the download controls each have their own container, so a cell can show or hide
     * either group as a whole.
     */
    public final View operationLayout;
    public final View menuLayout;
    public final View downloadControlLayout;

    /**
     * Each lookup runs once. A missing id gives a null field, and a view of the wrong type fails
     * its cast here rather than at bind time.
     */
    public RingItemCell(View itemView) {
        this.itemView = itemView;
        indexText = (TextView) itemView.findViewById(R.id.ringitem_index);
        playCountText = (TextView) itemView.findViewById(R.id.play_times);
        singerText = (TextView) itemView.findViewById(R.id.ringitem_singer);
        titleText = (MultiLineTextView) itemView.findViewById(R.id.ringitem_title);
        playIcon = itemView.findViewById(R.id.ringitem_play_btn);
        contentLayout = itemView.findViewById(R.id.ringitem_title_layout);
        playStatusView = (PlayButton) itemView.findViewById(R.id.ringitem_play_status);
        setRingButton = (TextView) itemView.findViewById(R.id.work_set_colorring);
        downloadButton = itemView.findViewById(R.id.work_set_download_ring);
        localDownloadButton = (TextView) itemView.findViewById(R.id.work_set_download);
        shareButton = itemView.findViewById(R.id.work_set_share);
        downloadControlButton = (ImageView) itemView.findViewById(R.id.work_download_control);
        downloadStatusView = (TextView) itemView.findViewById(R.id.work_download_progress_text);
        downloadProgressBar = (ProgressBar) itemView.findViewById(R.id.work_download_progressdlg_pb);
        operationLayout = itemView.findViewById(R.id.work_business_layout);
        menuLayout = itemView.findViewById(R.id.work_menu_layout);
        downloadControlLayout = itemView.findViewById(R.id.work_download_layout);
    }
}
