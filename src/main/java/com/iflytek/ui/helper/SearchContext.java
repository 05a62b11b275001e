package com.iflytek.ui.helper;

import com.iflytek.http.protocol.searchringandsuit.SearchRingResult;

/**
 * The search a ring detail page was opened from, for the search statistics of that page.
 */
public class SearchContext {

    public SearchRingResult searchResult;
    public String searchType;
    public String searchSrc;
    public String searchSubCategory;
    public String category;
    public String query;
    public String position;
    public String sessionId;
    public String wpos;
}
