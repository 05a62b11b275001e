/*
 * Callbacks from HistoryListAdapter and BuyListLoader for the set-history screen.
 */
package com.iflytek.smartcall.history;

import com.iflytek.phoneshow.module.res.SmartCallBaseInfo;

import java.util.ArrayList;

/**
 * 设置历史列表：点了一项，以及列表加载的结果。
 */
public interface ItemClickListener {

    /**
     * HistoryListAdapter passes the tapped SmartCallBaseInfo.
     */
    void onItemClick(Object item);

    /** 第一页（totalCount 为服务端的总数；isSuccess 为 false 时不再翻页） */
    void onListLoaded(ArrayList<SmartCallBaseInfo> list, int totalCount, boolean isSuccess);

    /**
     * Gets the next page from BuyListLoader; isSuccess carries the page's hasMore().
     */
    void onMoreLoaded(ArrayList<SmartCallBaseInfo> list, boolean isSuccess);

    /** 请求失败 */
    void onLoadFinished(boolean isSuccess);

    /** 开始刷新列表 */
    void refreshList();
}
