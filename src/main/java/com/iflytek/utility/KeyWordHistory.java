/*
 * Keeps a list of recent search keys, newest first and capped at MAX_HISTORY_SIZE entries, behind
 * one lazily created shared instance. postInit passes a KeyListGenerator built around this
 * instance to CacheForEverHelper.runAsync. addKeyWord and removeKey save the whole list through
 * CacheForEverHelper.saveSearchHistory after each change, and clearAll removes the cached entry
 * instead. The position that findKeyWord returns decides how addKeyWord reorders the list.
 */
package com.iflytek.utility;

import com.iflytek.cache.CacheForEverHelper;
import com.iflytek.http.protocol.querysearchmatchword.SearchKey;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class KeyWordHistory implements Serializable {
	private static final long serialVersionUID = 1L;

	private static KeyWordHistory mInstance = null;
	public static final int MAX_HISTORY_SIZE = 30;
	ArrayList<SearchKey> mKeyWordList = new ArrayList<SearchKey>();// 关键词
	private Set<KeywordHandleListener> mListenerSet = new HashSet<KeywordHandleListener>();
	/**
	 * Holds a reference back to this history, so the generator that postInit starts can work on
	 * this same instance.
	 */
	private Runnable mKeyListGenerator = new KeyListGenerator(this);

	private KeyWordHistory() {
	}

	public static KeyWordHistory getInstance() {
		if (null == mInstance) {
			mInstance = new KeyWordHistory();
		}
		return mInstance;
	}

	public void postInit() {
		CacheForEverHelper.runAsync(mKeyListGenerator);
	}

	/**
	 * 增加关键词(重复时移到最前面)
	 * 
	 * @param key
	 *            关键词
	 * 
	 * */
	public void addKeyWord(SearchKey key) {
		if (null == key) {
			return;
		}
		int i = findKeyWord(key);
		// An index of 0 means the key is already first, so nothing moves and nothing is saved.
		// Example: for [a,b,c], adding b finds index 1, and b is removed and reinserted, giving
		// [b,a,c].
		if (i == 0) {
			return;
		} else if (i > 0) {
			// The stored element is moved to the front, not the argument that was passed in.
			key = mKeyWordList.remove(i);
		} else {
			int iKeyWordListSize = mKeyWordList.size();
			// A new key added to a list of 30 first drops the last, oldest entry, so the size
			// never goes above 30.
			if (iKeyWordListSize >= MAX_HISTORY_SIZE) {
				mKeyWordList.remove(iKeyWordListSize - 1);
			}
		}
		mKeyWordList.add(0, key);
		CacheForEverHelper.saveSearchHistory(mKeyWordList);
	}

	public void removeKey(SearchKey key) {
		if (key != null && mKeyWordList != null && !mKeyWordList.isEmpty()) {
			int idx = findKeyWord(key);
			if (idx >= 0) {
				// This removes by equals, not by isSame, so findKeyWord only decides whether a
				// removal and save are attempted.
				mKeyWordList.remove(key);
				CacheForEverHelper.saveSearchHistory(mKeyWordList);
			}
		}
	}

	public void clearAll() {
		if (mKeyWordList != null && !mKeyWordList.isEmpty()) {
			mKeyWordList.clear();
		} else {
			mKeyWordList = new ArrayList<SearchKey>();
		}
		CacheForEverHelper.remove("keywords_history_searchkey");
	}

	public List<SearchKey> getKeywordHistoryListV2() {
		// Returns the live list, so changes a caller makes alter the history without being saved.
		return mKeyWordList;
	}

	/**
	 * 返回关键词 key 在mKeyWordList中的位置。找到返回>=0,(若为0表示在第一个位置)； 找不到返回-1
	 * 
	 * @param key
	 *            关键词
	 * */
	public int findKeyWord(SearchKey key) {
		// Scans in order with isSame and returns the first match, so duplicates further down are
		// never reported.
		int iKeyWordListSize = mKeyWordList.size();
		for (int i = 0; i < iKeyWordListSize; ++i) {
			SearchKey tmpKey = mKeyWordList.get(i);
			if (tmpKey.isSame(key)) {
				return i;
			}
		}
		return -1;
	}

	public void addKeywordHandleListener(KeywordHandleListener listener) {
		mListenerSet.add(listener);
	}

	public void removeKeywordHandleListener(KeywordHandleListener listener) {
		mListenerSet.remove(listener);
	}

	public void notifyListeners(List<String> keyWordList) {
		for (KeywordHandleListener listener : mListenerSet) {
		}
	}
}
