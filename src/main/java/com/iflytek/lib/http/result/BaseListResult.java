/*
 * Adds paging to BaseResult: px below total means more pages remain, for example page 2 of 3.
 */
package com.iflytek.lib.http.result;

import java.util.List;

/**
 * 分页列表的返回：px 为本页页码（从 1 起），total 为总页数
 */
public abstract class BaseListResult extends BaseResult {

    private static final long serialVersionUID = 1L;

    public long px;
    public long total;

    public abstract List getList();

    /** 后面还有页 */
    public boolean hasMore() {
        return px < total;
    }

    /** 翻页前的判断；没有数据时也算没有更多 */
    public boolean hasMore(boolean beforeLoadMore) {
        List list = getList();
        // With beforeLoadMore true, an empty or missing list on this page also stops paging.
        return hasMore() && !(beforeLoadMore && (list == null || list.isEmpty()));
    }

    @Override
    public boolean noMore() {
        // Also true for a successful reply on the last page, for example px 3 of total 3.
        return super.noMore() || (requestSuccess() && !hasMore());
    }
}
