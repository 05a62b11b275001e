/*
 * Both lists start empty, so a result with no suggestions has empty lists rather than null ones;
 * mTipWordsList holds SearchKey entries and mKeyWordList plain strings.
 */
package com.iflytek.phoneshow.player.http;

import com.iflytek.phoneshow.player.viewentity.SearchKey;

import java.util.ArrayList;
import java.util.List;

/**
 * The words the server suggests for what was typed so far.
 */
public class QuerySearchMatchWordResult extends BaseResult {
	private static final long serialVersionUID = 1L;

	/** the typed word the suggestions are for */
	public String mKeyWord;
	public List<SearchKey> mTipWordsList = new ArrayList<SearchKey>();
	public List<String> mKeyWordList = new ArrayList<String>();
}
