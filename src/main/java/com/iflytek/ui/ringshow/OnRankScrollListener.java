/*
 * Passes a ring show list's scroll state changes on to the enclosing screen.
 */
package com.iflytek.ui.ringshow;

import android.widget.AbsListView;

/**
 * 铃声秀列表（广场各栏目、榜单）的滚动状态，交给外层（如隐藏发布按钮）。
 */
public interface OnRankScrollListener {

    void onScrollStateChanged(AbsListView view, int scrollState);
}
