/*
 * Receives the audio list that LocalAudioScanner collected. The list may be empty.
 */
package com.iflytek.utility;

import java.util.ArrayList;

/**
 * LocalAudioScanner 的结果（在扫描线程里回调）
 */
public interface LocalAudioScanListener {

    void onLoadLocalAudioComplete(ArrayList<AudioInfo> audioInfos);
}
