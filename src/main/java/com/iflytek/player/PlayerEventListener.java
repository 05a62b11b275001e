/*
 * Callbacks through which a player reports its state: opening and buffering percent, start, pause,
 * resume and stop, and finally finish or error.
 */
package com.iflytek.player;

/**
 * 播放引擎的事件回调
 */
public interface PlayerEventListener {

	void onBuffering(int percent);

	void onErrorOccured(int errorType, String description);

	void onFinished();

	void onPaused();

	void onPrepare();

	void onResumed();

	void onStopped();

	void onStarted();

	void onOpening();

	void onReqeustUrlStart();

	void onRequestUrlEnd();

	void onStreamDataEnd();
}
