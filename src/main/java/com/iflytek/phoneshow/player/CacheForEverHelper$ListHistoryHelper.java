package com.iflytek.phoneshow.player;

import com.iflytek.phoneshow.player.viewentity.SearchKey;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 此类不可轻易更改
 * 
 */
@SuppressWarnings("serial")
class CacheForEverHelper$ListHistoryHelper implements Serializable {

	/**
	 * Changing this UID or the field makes search history already saved on disk unreadable.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Returned directly by getKeywordHistory.
	 */
	public ArrayList<SearchKey> mDataList;

	CacheForEverHelper$ListHistoryHelper(ArrayList<SearchKey> dataList) {
		mDataList = dataList;
	}
}
