package com.iflytek.phoneshow.player;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 此类不可轻易更改
 *
 */
@SuppressWarnings("serial")
public class CacheForEverHelper$EvtDataListHelper implements Serializable {
	
	/**
	 * Changing this UID or the field makes event lists already saved on disk fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * No-argument constructor; the list then stays null.
	 */
	public CacheForEverHelper$EvtDataListHelper() {}
	
	public CacheForEverHelper$EvtDataListHelper(ArrayList<AnalyseEventManager.BaseEvtData> evtDataList) {
		mEvtDataList = evtDataList;
	}
	
	public ArrayList<AnalyseEventManager.BaseEvtData> mEvtDataList;
}
