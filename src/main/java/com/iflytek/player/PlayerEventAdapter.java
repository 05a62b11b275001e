/*
 * Listener given to the prompt-sound loader. It ignores every event except finish and error, and
 * both of those call PlayerService.releaseUrlLoader, so the loader is freed once its sound is
 * over.
 */
package com.iflytek.player;

/**
 * 提示音播放器的回调：播放结束或出错后释放提示音播放器
 */
public class PlayerEventAdapter implements PlayerEventListener {

	private final PlayerService service;

	public PlayerEventAdapter(PlayerService service) {
		this.service = service;
	}

	@Override
	public void onBuffering(int percent) {
	}

	@Override
	public void onErrorOccured(int errorType, String description) {
		// Errors free the loader too, so a failed sound never leaves it held.
		PlayerService.releaseUrlLoader(service);
	}

	@Override
	public void onFinished() {
		PlayerService.releaseUrlLoader(service);
	}

	@Override
	public void onPaused() {
	}

	@Override
	public void onPrepare() {
	}

	@Override
	public void onResumed() {
	}

	@Override
	public void onStopped() {
	}

	@Override
	public void onStarted() {
	}

	@Override
	public void onOpening() {
	}

	@Override
	public void onReqeustUrlStart() {
	}

	@Override
	public void onRequestUrlEnd() {
	}

	@Override
	public void onStreamDataEnd() {
	}
}
