package com.iflytek.phoneshow.player;

import java.io.Serializable;

/**
 * 缓存TTS发音人名字和头像索引的实体类
 *
 */

@SuppressWarnings("serial")
public class VoiceChangeAdapter$VoicerNameIndex implements Serializable{
	private static final long serialVersionUID = 1L;
	
	/**
	 * The title argument is stored in id, so id holds the voicer's name index.
	 */
	public VoiceChangeAdapter$VoicerNameIndex(int title, int index){
		id = title;
		this.index = index;
	}
	
	public int id;
	public int index;
}
