package com.iflytek.player;

/**
 * 播放器类型
 *
 */
public enum PlayerType {
	/**
	 * 用于TTS播放的Player
	 */
	TypeTTS, 
	
	/**
	 * 用于网络音频播放的Player
	 */
	TypeNetMusic, 
	
	/**
	 * 用于本地音频播放的Player
	 */
	TypeLocalMusic,
	
	/**
	 * 用于本地内置资源播放的Player
	 */
	TypeResMusic, 
	
	/**
	 * 用于从数据流播放声音的Player
	 */
	TypePCM, 
	
	/**
	 * 用于从本地assets播放声音的Player
	 */
	TypeAssets;
	
}
