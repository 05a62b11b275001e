/*
 * Callbacks through which the list adapter and its row listeners report taps, each with the row's
 * data position and its ring resource. The adapter holds one implementation, and when it is null
 * the row listeners drop every tap.
 */
package com.iflytek.phoneshow.player.adapter;

import com.iflytek.phoneshow.player.queryringreslist.RingResItem;

/**
 * Taps on a row's title area arrive as onClickOpen, usually followed by onClickPlay, in that
 * order.
 */
public interface OnHomeRingClickListener
{
    // 点击条目
    public abstract void onClickRingItem(int position, final RingResItem info);

    // 点击打开或者关闭的事件
    public abstract void onClickOpen(int position, final RingResItem info);

    // 点击播放铃声事件
    public abstract void onClickPlay(int position, final RingResItem info);

    // 点击设置彩铃的事件
    public abstract void onClickSetColorRing(int position, final RingResItem info);

    // 点击下载按钮的事件
    public abstract void onClickDownload(int position, final RingResItem info);

    // 点击分享按钮的事件
    public abstract void onClickShare(int position, final RingResItem info);

    // 点击评论按钮的事件
    public abstract void onClickComment(int position, final RingResItem info);

    // 点击仅下载按钮的事件
    public abstract void onClickOnlyDownload(int position, final RingResItem ringRes);

    //点击下载控制按钮
    public abstract void onClickDownloadCtrl(int position, final RingResItem ringRes);

}
