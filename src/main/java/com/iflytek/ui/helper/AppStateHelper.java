/*
 * Holds the search context passed from the search results to the ring detail page, so statistics
 * can be tied to that search. All fields are public, and the constructor sets them once.
 */
package com.iflytek.ui.helper;

import com.iflytek.http.protocol.searchringandsuit.SearchRingResult;
import com.iflytek.stat.NewStat;

/**
 * The search that led to the ring detail page, kept so the detail page can report its operations
 * as part of that search.
 */
public class AppStateHelper {

    public SearchRingResult mSearchResult;
    /**
     * The location fields keep these defaults because the constructor never sets them.
     */
    public String mSearchLoc = "搜索";
    public String mSearchLocId;
    public String mSearchLocName = "搜索";
    public String mSearchLocType = NewStat.LOCTYPE_SEARCH;
    public String mSearchKey;
    public String mSearchType;
    public int mSearchPos;
    public String mSearchFrom;
    /**
     * Not set here, so it stays null unless a caller assigns it.
     */
    public String mSearchId;
    public String mHotKey;
    public String mTolerance;
    public String mTole;
    public String mLenovoPos;
    public String mKeyWordType;

    public AppStateHelper(SearchRingResult result, String hotKey, int position, String fromType, String psrc,
            String key, String tolerance, String tole, String lenovoPos, String keyWordType) {
        mSearchResult = result;
        mHotKey = hotKey;
        mSearchPos = position;
        mSearchType = fromType;
        mSearchFrom = psrc;
        mSearchKey = key;
        mTolerance = tolerance;
        mTole = tole;
        mLenovoPos = lenovoPos;
        mKeyWordType = keyWordType;
        // The location id is the search key itself, so both fields hold the same string.
        mSearchLocId = key;
    }
}
