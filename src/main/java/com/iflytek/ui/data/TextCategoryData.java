/*
 * A single, eagerly made holder for the last text category result; result stays null until someone
 * stores one, and nothing locks it.
 */
package com.iflytek.ui.data;

import com.iflytek.http.protocol.querytextcategorylist.QueryTextCategoryListResult;

/**
 * The text categories last fetched for comments, kept for the app's run.
 */
public final class TextCategoryData {

    private static final TextCategoryData INSTANCE = new TextCategoryData();

    public QueryTextCategoryListResult result;

    private TextCategoryData() {
    }

    public static TextCategoryData getInstance() {
        return INSTANCE;
    }
}
