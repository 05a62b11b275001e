package com.iflytek.ui.fragment;

import com.iflytek.http.protocol.querycategory.QueryCategoryResult$CategoryItem;

/**
 * Ties a playable entry to its category and its position index.
 */
class TaoRingTabFragment$PlayableItemLabel
{
    public QueryCategoryResult$CategoryItem mCategoryItem;
    public int mIndex;

    public TaoRingTabFragment$PlayableItemLabel(QueryCategoryResult$CategoryItem categoryitem, int i)
    {
        mCategoryItem = categoryitem;
        mIndex = i;
    }
}
