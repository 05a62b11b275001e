/*
 * Lists the six playback states the playback engine reports.
 */
package com.iflytek.player;

/**
 * 播放状态
 *
 */
public enum PlayState 
{
	UNINIT,
	READY, 
	PREPARE, 
	OPENING, 
	PLAYING, 
	PAUSED;
}
