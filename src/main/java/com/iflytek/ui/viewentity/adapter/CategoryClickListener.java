/*
 * CategoryAdapter calls this from both of its modes.
 */
package com.iflytek.ui.viewentity.adapter;

import com.iflytek.http.protocol.querycategorylist.Category;
import com.iflytek.http.protocol.querycolumnlist.Column;

/**
 * Clicks in the category list: a column of a category, or a category's "more".
 */
public interface CategoryClickListener {
    /**
     * position is a row index in the single-category mode, but an index within the category's
     * columns in the list mode.
     */
    void onClickCategoryItem(Category category, Column column, int position);

    void onClickCategoryGetMore(Category category, int position);
}
