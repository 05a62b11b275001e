package com.iflytek.phoneshow.player;

/**
 * 有分页的请求基类，包括分页参数
 */
public abstract class BasePageRequest extends BaseVolleyRequest {

    protected String mPage;
    protected String mPageSize;
    protected String mPageId;

    /**
     * 设置下一页的分页信息 
     * @param result 需要设置的<code>BasePageResult</code>实体
     * @return 如果有下一页则返回<code>true</code>，即需要翻页，否则返回<code>false</code>
     * @see BasePageResult#hasMore()
     * @see BasePageResult#getPageId()
     * @see BasePageResult#getPageIndex()
     */
    public final boolean setNextPageInfo(BasePageResult result) {
        boolean inNextPage = false;
        if (result != null && result.hasMore()) {
            inNextPage = true;
            // The next page index is the result's index plus one, so a result at page 0 makes the
            // next request ask for page 1.
            setPage(result.getPageIndex() + 1);
            setPageId(result.getPageId());
        }
        return inNextPage;
    }

    /**
     * 获取当前分页页码。
     * @return 当前分页页码
     */
    public final String getPage() {
        return mPage;
    }

    /**
     * 设置当前页面的分页页码。
     * @param page 当前分页页码
     */
    public final void setPage(String page) {
        this.mPage = page;
    }

    /**
     * 设置当前页面的分页页码。
     * @param page 当前分页页码
     */
    public final void setPage(int page) {
        mPage = String.valueOf(page);
    }

    /**
     * 获取分页大小
     * @return pageSize
     */
    public final String getPageSize() {
        return mPageSize;
    }

    /**
     * set pageSize
     * @param pageSize
     */
    public final void setPageSize(String pageSize) {
        this.mPageSize = pageSize;
    }

    /**
     * 设置分页ID
     * @param pageId 分页ID
     */
    public final void setPageId(String pageId) {
        this.mPageId = pageId;
    }

    /**
     * 获取当前列表的分页ID
     * @return 分页ID
     */
    public final String getPageId() {
        return mPageId;
    }

    /**
     * 添加分页参数
     * @param params 现有参数表
     * @return 添加分页参数后的结果参数表
     */
    public final ProtocolParams addPageParams(ProtocolParams params) {
        params.addStringParam("page", getPage());
        params.addStringParam("pgid", getPageId());
        params.addStringParam("pagesize", getPageSize());
        return params;
    }
}
