/*
 * Serializable holder for a list of voicer name index entries, saved and read as one object under
 * record_name_index.
 */
package com.iflytek.cache;

import com.iflytek.ui.create.VoiceChangeAdapter;

import java.io.Serializable;
import java.util.List;

/**
 * 用来存储界面数据，便于逻辑区分
 */
public class CacheForEverHelper$RecordWorkNameIndexData implements Serializable{

	private static final long serialVersionUID = 1L;
	
	public List<VoiceChangeAdapter.VoicerNameIndex> list;
	
}
