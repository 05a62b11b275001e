/*
 * Paging metadata of a list response; the JSONField names map the short server keys such as "pgid"
 * and "pcount" to these fields. merge copies the paging and status fields of a newly loaded page,
 * and hasMore decides whether another page should be requested.
 */
package com.iflytek.phoneshow.player;

import com.alibaba.fastjson.annotation.JSONField;
import com.iflytek.phoneshow.player.http.BaseResult;

public class BasePageResult extends BaseResult {
    private static final long serialVersionUID = 1L;

    /**
     * 当前页ID
     */
    @JSONField(name = "pgid")
    public String pageId;
    /**
     * 页数
     */
    @JSONField(name = "pcount")
    public int pageCount;
    /**
     * 总数.默认为-1
     */
    @JSONField(name = "total")
    public int total = -1;
    /**
     * 页大小
     */
    @JSONField(name = "pgsize")
    public int pageSize;
    /**
     * 当前页数
     */
    @JSONField(name = "page")
    public int pageIndex;
    /**
     * 是否后面还有，1更多
     */
    @JSONField(name = "hasmore")
    public String hasMore;

    public BasePageResult() {
        super();
    }

    /**
     * Page indexes start at 0.
     */
    public boolean isFirstPage() {
        return this.pageIndex == 0;
    }

    /**
     * Copies paging and status fields only, overwriting all of them; a null argument changes
     * nothing.
     */
    public void merge(BasePageResult other) {
        if (other == null) {
            return;
        }
        pageId = other.pageId;
        pageCount = other.pageCount;
        total = other.total;
        pageSize = other.pageSize;
        pageIndex = other.pageIndex;
        hasMore = other.hasMore;
        returnCode = other.returnCode;
        returnDesc = other.returnDesc;
        status = other.status;
    }

    /**
     * The total never drops below 0, and an unknown total of -1 is left unchanged.
     */
    public void decreaseTotal() {
        if (total > 0) {
            total -= 1;
        }
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    public String getPageId() {
        return pageId;
    }

    public void setPageCount(int page_count) {
        this.pageCount = page_count;
    }

    public int getPageCount() {
        return pageCount;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getTotal() {
        return total;
    }

    public void setPageSize(int page_size) {
        this.pageSize = page_size;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageIndex(int page_index) {
        this.pageIndex = page_index;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    /**
     * More pages exist if the index is below the last index or the server flag is "1": with
     * pageCount 5, pageIndex 2 gives true, and pageIndex 4 gives true only when hasMore is "1".
     */
    public boolean hasMore() {
        return (pageIndex < pageCount - 1) || "1".equals(hasMore);
    }

    public void setHasMore(String mHasMore) {
        this.hasMore = mHasMore;
    }

    public String getHasMore() {
        return hasMore;
    }
}
