/*
 * Holds one page of a paged server reply on top of the base status fields, with fastjson filling
 * each public field from the JSON key named in its annotation. hasMore decides from these fields
 * whether another page exists, merge takes over the paging and status fields of another page
 * result, and decreaseTotal lowers the total by one.
 */
package com.iflytek.http.protocol;

import com.alibaba.fastjson.annotation.JSONField;

public class BasePageResult extends BaseResult {
    /** serialVersionUID */
    private static final long serialVersionUID = 1L;
    
    @JSONField(name = "pgid")
    public String pageId;
    
    @JSONField(name = "pcount")
    public int pageCount;
    
    /**
     * Starts at -1 so an unset total can be told apart from a real zero, and decreaseTotal leaves
     * -1 as it is.
     */
    @JSONField(name = "total")
    public int total = -1;
    
    @JSONField(name = "pgsize")
    public int pageSize;
    
    @JSONField(name = "page")
    public int pageIndex;
    
    @JSONField(name = "hasmore")
    public String hasMore;
  
    
    @JSONField(name = "version")
    public String version;
    
    public boolean isFirstPage() {
        // Page indexes are zero-based here, so the first page is index 0.
        return pageIndex == 0;
    }
    
    
    /**
     * This overloads rather than overrides BaseResult.merge, so it runs only when the argument's
     * static type is BasePageResult. It copies paging fields, status fields and version, but
     * leaves this object's tag, added coins and no-refresh flag unchanged. A null argument does
     * nothing.
     */
    public void merge(BasePageResult other) {
        if (other != null) {
            this.pageId = other.pageId;
            this.pageCount = other.pageCount;
            this.total = other.total;
            this.pageSize = other.pageSize;
            this.pageIndex = other.pageIndex;
            this.hasMore = other.hasMore;
            this.returnCode = other.returnCode;
            this.returnDesc = other.returnDesc;
            this.status = other.status;
            this.version = other.version;
        }
    }
    
    public void decreaseTotal() {
        // Only counts above zero go down, so 0 stays 0 and the unknown value -1 is kept.
        if (total > 0) {
            total--;
        }
    }
    
    
    /**
     * 设置服务器返回的的页面ID，view过去到后台，有页面交互的情况都需要进行传递此值，以便后台跟踪记录分析用户行为.
     * 
     * @param pageId 页面ID
     */
    public void setPageId(String pageId) {
        this.pageId = pageId;
    }
    
    
    /**
     * 获取服务器返回的的页面ID，view过去到后台，有页面交互的情况都需要进行传递此值，以便后台跟踪记录分析用户行为.
     * 
     * @return 页面ID
     */
    public String getPageId() {
        return pageId;
    }
    
    /***
     * 设置分页数
     * 
     * @param pageCount
     */
    
    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }
    
    /***
     * 返回分页数
     * 
     * @return
     */
    
    public int getPageCount() {
        return pageCount;
    }
    
    
    /***
     * 设置返回的内容总数
     * 
     * @param total
     */
    public void setTotal(int total) {
        this.total = total;
    }
    
    
    /***
     * 返回的内容总数
     * 
     * @return
     */
    public int getTotal() {
        return this.total;
    }
    
    
    /***
     * 设置分页大小
     * 
     * @param pageSize
     */
    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
    
    
    /***
     * 获取分页大小
     * 
     * @return
     */
    public int getPageSize() {
        return this.pageSize;
    }
    
    
    /***
     * 设置页索引
     * 
     * @param index
     */
    public void setPageIndex(int index) {
        this.pageIndex = index;
    }
    
    
    /***
     * 获取页索引
     * 
     * @return
     */
    public int getPageIndex() {
        return this.pageIndex;
    }
    
    
    /***
     * 是否有更多，该方法包括分页判断和服务器返回hasmore值判断
     * 
     * @return
     */
    public boolean hasMore() {
        boolean result = false;
        
        // Checks the page fields first: pageIndex 1 with pageCount 3 gives 1 < 2, which is true,
        // while pageIndex 2 with pageCount 3 gives false.
        result = this.pageIndex < this.pageCount - 1;
        // When the page fields say there are no more pages, the server flag string "1" still turns
        // the result to true. Any other value, including null, leaves it false.
        if (!result && "1".equals(hasMore)) {
            result = true;
        }
        
        return result;
    }
    
    
    /***
     * 设置更多的标识
     * 
     * @param hasmore
     */
    public void setHasMore(String hasmore) {
        this.hasMore = hasmore;
    }
    
    
    /***
     * 获取更多的标识
     * 
     * @return
     */
    public String getHasMore() {
        return this.hasMore;
    }
    
}
