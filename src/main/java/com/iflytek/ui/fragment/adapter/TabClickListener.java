/*
 * A single callback through which the tab strip reports the column tab that was tapped.
 */
package com.iflytek.ui.fragment.adapter;

import com.iflytek.http.bean.Colres;

/**
 * Told that the user tapped a column tab: the column and its position in the tab strip.
 */
public interface TabClickListener {

    void onClickTab(Colres category, int position);
}
