/*
 * Holds the child views of one SelectMusicAdapter2 row. The holder is made once when the row is
 * inflated and kept as the row view's tag, so getView, updateDownloadProgress and setSelHelper
 * reach the views without repeated lookups.
 */
package com.iflytek.phoneshow.player.viewentity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.iflytek.phoneshow.player.view.MultiLineTextView;
import com.iflytek.phoneshow.player.view.PlayButton;

final class SelectMusicAdapter2ViewHolder {
    /**
     * item layout
     */
    public View mItemLayout;
    /**
     * 铃声名称
     */
    public MultiLineTextView mNameTV;
    
    /**
     * 铃声播放
     */
    public PlayButton mPlayIV;
    
    /**
     * 选中标示
     */
    public View mSelectIV;
    
    /**
     * 铃声歌手
     */
    public TextView mSingerTV;
    
    /**
     * 下载布局父容器
     */
    public View mDownloadLayout;
    
    /**
     * 下载工作原layout
     */
    public View mDownloadView;
    
    /**
     * 下载进度
     */
    public View mDownloadProgressLayout;
    
    /**
     * 下载控制按钮
     */
    public ImageView mDownloadCtlIV;
    /**
     * 下载进度文本
     */
    public TextView mDownloadProgressTV;
    
    /**
     * 下载进度条
     */
    public ProgressBar mDownloadProgressBar;
}
