/*
 * Holds a serializable list of AudioInfo items; setList keeps the caller's list as given, and
 * hasData is true only when that list is non-null and non-empty.
 */
package com.iflytek.phoneshow.player.viewentity;

import com.iflytek.phoneshow.player.AudioInfo;

import java.io.Serializable;
import java.util.List;

public class AudioInfoData implements Serializable{
	private static final long serialVersionUID = 1L;
	private List<AudioInfo> mAudioList;
	
	
	public void setList(List<AudioInfo> audioList){
		this.mAudioList = audioList;
	}
	
	public List<AudioInfo> getList(){
		return mAudioList;
	}
	
	public boolean hasData(){
		return mAudioList != null && mAudioList.size() > 0;
	}
}
