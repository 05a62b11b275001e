package com.iflytek.cache;

import com.iflytek.ui.helper.AnalyseEventManager$BaseEvtData;

import java.io.Serializable;
import java.util.ArrayList;

/**
 *	事件数据列表
 */
public class CacheForEverHelper$EvtDataListHelper implements Serializable {

	/**
	 * Holds the event list as one Serializable value; getEvtDataList() returns this field, which
	 * may be null.
	 */
	private static final long serialVersionUID = 1L;
	
	public ArrayList<AnalyseEventManager$BaseEvtData> mEvtDataList;
	
	public CacheForEverHelper$EvtDataListHelper(){
		
	}
	
	public CacheForEverHelper$EvtDataListHelper(ArrayList<AnalyseEventManager$BaseEvtData> evtDataList){
		mEvtDataList = evtDataList;
	}
}
