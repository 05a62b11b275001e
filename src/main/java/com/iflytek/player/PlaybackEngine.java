/*
 * Runs on the main thread, moving state from READY to PREPARE, through an optional fetch, to
 * OPENING, then PLAYING or PAUSED, and back to READY. A generation counter, bumped by play, stop,
 * fail and completion, tags all background work: post and open drop results with a stale tag, and
 * fetch's cancel check compares it too. Cores report back through onCorePrepared, onCoreCompleted,
 * onCoreError and onCoreBuffering, which ignore any core that is no longer current.
 */
package com.iflytek.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;


import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 播放引擎：按播放项类型挑选播放核心，管理播放状态并把状态变化通知给监听者。
 * 需要网络的播放项先在后台取得地址并下载到临时文件，再交给播放核心。
 */
public class PlaybackEngine {

	/** 所属的服务 */
	public Context service;

	/** 可用的播放核心，按顺序挑选第一个能播放的 */
	public final List<PlayerCore> players = new ArrayList<PlayerCore>();

	/**
	 * Static and single-threaded, so fetches from all engines run one at a time, and a new fetch
	 * waits until a stale one returns.
	 */
	private static final ExecutorService fetcher = Executors.newSingleThreadExecutor();

	private final Handler handler = new Handler(Looper.getMainLooper());
	private PlayerEventListener listener;
	private PlayState state = PlayState.READY;
	private PlayableItem item;
	private PlayerCore core;
	private volatile boolean requestingUrl = false;
	/** 每次播放或停止加一，丢弃过期的后台结果 */
	private int generation = 0;

	public PlaybackEngine() {
		players.add(new MediaPlayerCore());
		players.add(new PcmPlayerCore());
	}

	public void setPlayerListener(PlayerEventListener l) {
		listener = l;
	}

	public PlayState getPlayState() {
		return state;
	}

	public boolean isRequestingUrl() {
		return requestingUrl;
	}

	public boolean isRunning() {
		return state == PlayState.PLAYING;
	}

	public PlayableItem getItem() {
		return item;
	}

	public void play(PlayableItem playItem) {
		// Stopping first bumps the generation and stops the old core, so the previous item's
		// pending results are dropped.
		stop();
		if (playItem == null) {
			return;
		}
		item = playItem;
		final int gen = ++generation;
		state = PlayState.PREPARE;
		if (listener != null) {
			listener.onPrepare();
		}
		if (playItem instanceof BasePlayableItem && ((BasePlayableItem) playItem).needsFetch()) {
			fetch((BasePlayableItem) playItem, gen);
		} else {
			// Items that are not BasePlayableItem are opened from getFilePath.
			open(gen, playItem instanceof BasePlayableItem ? ((BasePlayableItem) playItem).getSource() : playItem.getFilePath());
		}
	}

	/** 在后台取得地址并下载，完成后在主线程打开 */
	private void fetch(final BasePlayableItem fetchItem, final int gen) {
		// Set on the calling thread, so isRequestingUrl is true as soon as play returns.
		requestingUrl = fetchItem.needsUrlRequest();
		if (requestingUrl && listener != null) {
			listener.onReqeustUrlStart();
		}
		fetcher.execute(new Runnable() {
			@Override
			public void run() {
				String path = null;
				int error = 0;
				try {
					if (fetchItem.needsUrlRequest()) {
						fetchItem.requestUrl();
						// Once the URL is known, the state becomes OPENING even though the
						// download is still running.
						post(gen, new Runnable() {
							@Override
							public void run() {
								requestingUrl = false;
								if (listener != null) {
									listener.onRequestUrlEnd();
								}
								state = PlayState.OPENING;
								if (listener != null) {
									listener.onOpening();
								}
							}
						});
					}
					path = fetchItem.fetch(new BasePlayableItem.FetchProgress() {
						@Override
						public void onProgress(final int percent) {
							post(gen, new Runnable() {
								@Override
								public void run() {
									if (listener != null) {
										listener.onBuffering(percent);
									}
								}
							});
						}

						@Override
						public boolean isCancelled() {
							// fetch implementations can poll this to stop downloading once play or
							// stop has moved on.
							return gen != generation;
						}
					});
				} catch (IOException e) {
					// IOException counts as a network error; any other exception counts as an open
					// error.
					error = PlayErrorMessages.ERROR_NETWORK;
				} catch (Exception e) {
					error = PlayErrorMessages.ERROR_OPEN;
				}
				final String localPath = path;
				final int err = error;
				post(gen, new Runnable() {
					@Override
					public void run() {
						requestingUrl = false;
						if (err != 0 || localPath == null) {
							// A null path without an exception is also reported as a network
							// error.
							fail(err != 0 ? err : PlayErrorMessages.ERROR_NETWORK);
							return;
						}
						if (listener != null) {
							listener.onStreamDataEnd();
						}
						open(gen, localPath);
					}
				});
			}
		});
	}

	private void post(final int gen, final Runnable r) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (gen == generation) {
					r.run();
				}
			}
		});
	}

	private void open(int gen, String source) {
		if (gen != generation) {
			return;
		}
		core = null;
		// The first core in list order wins, so MediaPlayerCore is tried before PcmPlayerCore.
		for (PlayerCore c : players) {
			if (c.accepts(item.getPlayerType())) {
				core = c;
				break;
			}
		}
		if (core == null) {
			fail(PlayErrorMessages.ERROR_UNSUPPORTED);
			return;
		}
		// Set before opening, because cores call back into the engine from open onward.
		core.engine = this;
		// After a URL request the state is already OPENING and onOpening has fired, so it is not
		// sent twice.
		if (state != PlayState.OPENING) {
			state = PlayState.OPENING;
			if (listener != null) {
				listener.onOpening();
			}
		}
		try {
			core.open(item, source);
		} catch (Exception e) {
			fail(PlayErrorMessages.ERROR_OPEN);
		}
	}

	private void fail(int error) {
		if (core != null) {
			core.release();
			core = null;
		}
		// Bumped so that results posted for the failed attempt are dropped.
		generation++;
		requestingUrl = false;
		state = PlayState.READY;
		if (listener != null) {
			listener.onErrorOccured(error, null);
		}
	}

	void onCorePrepared(PlayerCore c) {
		// Ignored when stale or when the state has moved on from OPENING.
		if (c != core || state != PlayState.OPENING) {
			return;
		}
		int startPos = item instanceof BasePlayableItem ? ((BasePlayableItem) item).getStartPosition() : 0;
		// The start position is applied before start, and only for seekable items.
		if (startPos > 0 && item.supportsSeek()) {
			c.seekTo(startPos);
		}
		c.start();
		state = PlayState.PLAYING;
		if (listener != null) {
			listener.onStarted();
		}
	}

	void onCoreCompleted(PlayerCore c) {
		if (c != core) {
			return;
		}
		c.release();
		core = null;
		// Bumped so nothing left over from the finished item can still run.
		generation++;
		state = PlayState.READY;
		if (listener != null) {
			listener.onFinished();
		}
	}

	void onCoreError(PlayerCore c, int error) {
		if (c == core) {
			fail(error);
		}
	}

	void onCoreBuffering(PlayerCore c, int percent) {
		if (c == core && listener != null) {
			listener.onBuffering(percent);
		}
	}

	public boolean pause() {
		if (state != PlayState.PLAYING || core == null) {
			return false;
		}
		core.pause();
		state = PlayState.PAUSED;
		if (listener != null) {
			listener.onPaused();
		}
		return true;
	}

	public boolean resume() {
		if (state != PlayState.PAUSED || core == null) {
			return false;
		}
		core.start();
		state = PlayState.PLAYING;
		if (listener != null) {
			listener.onResumed();
		}
		return true;
	}

	public void stop() {
		generation++;
		requestingUrl = false;
		if (core != null) {
			core.stop();
			core = null;
		}
		// onStopped fires only when something was active; stopping an idle engine is silent.
		if (state != PlayState.READY && state != PlayState.UNINIT) {
			state = PlayState.READY;
			if (listener != null) {
				listener.onStopped();
			}
		}
	}

	public void seek(int msec) {
		if (core != null && item != null && item.supportsSeek()
				&& (state == PlayState.PLAYING || state == PlayState.PAUSED)) {
			core.seekTo(msec);
		}
	}

	public int getPosition() {
		return core != null ? core.getPosition() : 0;
	}

	public int getDuration() {
		return core != null ? core.getDuration() : 0;
	}

	public void release() {
		stop();
		// Releases every core, not only the current one.
		for (PlayerCore c : players) {
			c.release();
		}
		item = null;
	}
}
