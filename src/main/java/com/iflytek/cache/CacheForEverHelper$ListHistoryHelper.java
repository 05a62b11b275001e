/*
 * Serializable holder for the search-history list: saveSearchHistory wraps the list in it and
 * stores it under one fixed key with no expiry.
 */
package com.iflytek.cache;

import com.iflytek.http.protocol.querysearchmatchword.SearchKey;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * ArrayList历史搜索类型的辅助类
 */
public class CacheForEverHelper$ListHistoryHelper implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	public ArrayList<SearchKey> mDataList;
	
	CacheForEverHelper$ListHistoryHelper(ArrayList<SearchKey> dataList){
		mDataList = dataList;
	}
}
