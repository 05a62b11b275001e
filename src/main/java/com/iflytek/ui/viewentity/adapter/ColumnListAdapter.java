/*
 * Adds nothing to CategoryAdapter: it passes the context, the parent category, the column list and
 * the click listener straight to that constructor, so rows and clicks behave exactly as they do
 * there.
 */
package com.iflytek.ui.viewentity.adapter;

import android.content.Context;

import com.iflytek.http.protocol.querycategorylist.Category;
import com.iflytek.http.protocol.querycolumnlist.Column;

import java.util.List;

/**
 * The columns of one category, one row a column.
 */
public class ColumnListAdapter extends CategoryAdapter {

    public ColumnListAdapter(Context context, Category category, List<Column> columns,
            com.iflytek.ui.viewentity.adapter.CategoryClickListener listener) {
        super(context, category, columns, listener);
    }
}
