/*
 * Collects the non-blank keyword strings of one page of a keyword query result and exposes them as
 * a list.
 */
package com.iflytek.http.protocol.querykeywords;

import com.iflytek.http.protocol.BasePageResult;

import java.util.ArrayList;
import java.util.List;

public class QueryKeywordsResult extends BasePageResult {
    private static final long serialVersionUID = 1L;
    private List<String> mWordList = new ArrayList<String>();

    public QueryKeywordsResult() {
        super();
    }

    /**
     * Null and whitespace-only words are dropped. A kept word is stored untrimmed, so " a " stays
     * exactly as given.
     */
    public void addWord(String kw) {
        if (kw!= null && !"".equals(kw.trim())) {
            mWordList.add(kw);
        }
    }

    public boolean isEmpty() {
        return mWordList == null || mWordList.isEmpty();
    }

    public int size() {
        return mWordList.size();
    }

    /**
     * Returns the internal list itself, so changes made by the caller change this result.
     */
    public List<String> getList() {
        return mWordList;
    }

}
