/*
 * Result of a match-word search: the typed keyword, tip entries as SearchKey objects and plain
 * keyword strings, both lists starting empty.
 */
package com.iflytek.http.protocol.querysearchmatchword;

import com.iflytek.http.protocol.BaseResult;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class QuerySearchMatchWordResult extends BaseResult implements Serializable{
	private static final long serialVersionUID = 1L;
    public String mKeyWord;
    public List<SearchKey> mTipWordsList = new ArrayList<SearchKey>();
	public List<String> mKeyWordList = new ArrayList<String>();

	public QuerySearchMatchWordResult() {
		super();
	}
	
	/**
	 * Looks only at mTipWordsList, so this returns true even when mKeyWordList holds entries.
	 */
	public boolean isEmpty()
	{		
		return mTipWordsList.isEmpty();
	}
}
