/*
 * Local binder that hands in-process clients the PlayerService instance that created it.
 */
package com.iflytek.player;

import android.os.Binder;

/**
 * 播放服务的本地Binder
 */
public class PlayerBinder extends Binder {

	private final PlayerService service;

	public PlayerBinder(PlayerService service) {
		this.service = service;
	}

	public PlayerService getService() {
		return service;
	}
}
