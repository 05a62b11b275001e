/*
 * Keeps one process-wide list of search keys, newest first and capped at 30 entries. Every add,
 * removal and clear is mirrored into CacheForEverHelper's persistent cache. getInstance creates
 * the single instance lazily; postInit must then be called so the stored history is loaded through
 * a CacheForEverHelper task. addKeyWord and removeKey locate entries with findKeyWord, which
 * compares by SearchKey.isSame. Both then rewrite the whole list to the cache. Listeners can be
 * registered and told when keyword handling completes.
 */
package com.iflytek.phoneshow.player.activity;

import com.iflytek.phoneshow.player.CacheForEverHelper;
import com.iflytek.phoneshow.player.viewentity.SearchKey;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class KeyWordHistory implements Serializable{
    private static final long serialVersionUID = 1L;
    
    private static KeyWordHistory mInstance;
    /**
     * Ordered newest first: index 0 is the latest search, and the last index is the oldest and the
     * first to be evicted.
     */
    ArrayList<SearchKey> mKeyWordList = new ArrayList<SearchKey>();
    private Set<OnKeyWordHandledCompleteListener> mListenerSet = new HashSet<KeyWordHistory.OnKeyWordHandledCompleteListener>();
    public static final int MAX_HISTORY_SIZE = 30;

    private KeyWordHistory(){
    }
    
    public static KeyWordHistory getInstance(){
        if(mInstance == null){
            mInstance = new KeyWordHistory();
        }
        return mInstance;
    }
    
    public void postInit() {
        CacheForEverHelper.addTask(mKeyListGenerator);
    }
    
    /**
     * Loads the cached history only into an empty list, so entries added before this task runs
     * keep the stored ones from being merged in.
     */
    private Runnable mKeyListGenerator = new Runnable() {
        public void run() {
            if (mKeyWordList.isEmpty()) {
                List<SearchKey> keyWords = CacheForEverHelper.getKeywordHistory();
                if (keyWords != null && !keyWords.isEmpty()) {
                    mKeyWordList.addAll(keyWords);
                }
            }
        }
    };
    
    public void addKeyWord(SearchKey keyWord){
        if(keyWord == null){
            return;
        }
        int position = findKeyWord(keyWord);
        // Position 0 means the key is already the newest entry, so neither the list nor the cache
        // changes.
        if(position == 0){
            return;
        }
        // An existing entry is moved: the stored instance is taken out and reinserted at the
        // front, so the size is unchanged. A new entry evicts the oldest when the list is full;
        // with 30 entries, index 29 is dropped and the list is back at 30 after the insert.
        if(position > 0){
            keyWord = mKeyWordList.remove(position);
        } else {
            int size = mKeyWordList.size();
            if (size >= MAX_HISTORY_SIZE) {
                mKeyWordList.remove(size - 1);
            }
        }
        mKeyWordList.add(0, keyWord);
        //写入到持久缓存中。
        CacheForEverHelper.addKeywordHistoryToCache(mKeyWordList);
    }
    
    public void removeKey(SearchKey keyWord) {
        if (keyWord == null || mKeyWordList == null || mKeyWordList.isEmpty()) {
            return;
        }
        
        int position = findKeyWord(keyWord);
        if (position < 0) {
            return;
        }
        mKeyWordList.remove(keyWord);
        //写入到持久缓存中。
        CacheForEverHelper.addKeywordHistoryToCache(mKeyWordList);
    }
    
    public void clearAll() {
        if (mKeyWordList == null || mKeyWordList.isEmpty()) {
            mKeyWordList = new ArrayList<SearchKey>();
        }
        else {
            mKeyWordList.clear();
        }
        CacheForEverHelper.clearKeyWorkHistoryCache();
    }
    
    /**
     * Returns the live list, not a copy, so changes made by callers alter the history without
     * being written to the cache.
     */
    public List<SearchKey> getKeywordHistoryListV2(){
        return mKeyWordList;
    }
    
    /**
     * Linear scan returning the index of the first entry that isSame the given key, or -1 when
     * none matches.
     */
    public int findKeyWord(SearchKey keyWord){
        int size = mKeyWordList.size();
        for(int i = 0; i < size; i++){
            if(mKeyWordList.get(i).isSame(keyWord)){
                return i;
            }
        }
        return -1;
    }
    
    public void addKeywordHandleListener(OnKeyWordHandledCompleteListener keywordListener){
        mListenerSet.add(keywordListener);
    }
    
    public void removeKeywordHandleListener(OnKeyWordHandledCompleteListener keywordListener){
        mListenerSet.remove(keywordListener);
    }
    
    /**
     * HashSet iteration order is unspecified, so listeners are called in no fixed order; null
     * entries are skipped.
     */
    public void notifyListeners(List<String> keyWords){
        for(OnKeyWordHandledCompleteListener keywordListener : mListenerSet){
            if(keywordListener != null){
                keywordListener.onKeyWordHandleComplete(keyWords);
            }
        }
    }

    public interface  OnKeyWordHandledCompleteListener{
        public void onKeyWordHandleComplete(List<String> keyWords);
    }
    
}
