package com.iflytek.corebusiness.audioPlayer;

/**
 * 列表里铃声的播放状态变了时要告诉的一方（交给列表项和它的 presenter）。
 */
public interface IPlayStatusChange {

    /** 列表第 position 项的播放或展开状态变了，要重画 */
    void onPlayStatusChange(int position);
}
