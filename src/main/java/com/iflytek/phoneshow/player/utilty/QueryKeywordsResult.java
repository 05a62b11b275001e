/*
 * Collects keyword strings for one page of a paged query result, skipping null and blank words.
 * The list can be checked for emptiness and size, and is handed out directly.
 */
package com.iflytek.phoneshow.player.utilty;

import com.iflytek.phoneshow.player.BasePageResult;

import java.util.ArrayList;
import java.util.List;

public class QueryKeywordsResult extends BasePageResult {
    private static final long serialVersionUID = 1L;
    
    private List<String> mWordList = new ArrayList<String>();

    public void addWord(String word) {
        // The blank check uses the trimmed word, but the word is stored as given: " a " is kept
        // with its spaces.
        if (word != null && !"".equals(word.trim())) {
            mWordList.add(word);
        }
    }
    
    public boolean isEmpty() {
        return mWordList.isEmpty();
    }
    
    public int size() {
        return mWordList.size();
    }
    
    /**
     * Returns the internal list itself, so changes made by a caller also change this result.
     */
    public List<String> getList() {
        return mWordList;
    }
}
