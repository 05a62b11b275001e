/*
 * Abstract playback back end chosen per item. accepts tells whether a core can play a given
 * PlayerType, and open loads a source for an item. The other methods control and query that open
 * source, and results travel back through the engine field.
 */
package com.iflytek.player;

/**
 * 播放核心：由PlaybackEngine按播放项的PlayerType挑选，真正打开并播放数据源。
 * 打开是异步的，完成后回调 engine 的 onCorePrepared / onCoreCompleted / onCoreError。
 */
public abstract class PlayerCore {

	/** 所属的播放引擎，由引擎在使用前设置 */
	protected PlaybackEngine engine;

	/** 是否能播放该类型 */
	public abstract boolean accepts(PlayerType type);

	/**
	 * 打开数据源
	 * @param item 播放项
	 * @param source 本地路径、资源路径或地址
	 */
	public abstract void open(PlayableItem item, String source) throws Exception;

	public abstract void start();

	public abstract void pause();

	public abstract void stop();

	public abstract void release();

	public abstract void seekTo(int msec);

	public abstract int getPosition();

	public abstract int getDuration();
}
