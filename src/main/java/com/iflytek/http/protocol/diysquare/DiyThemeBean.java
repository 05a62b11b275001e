/*
 * Bundles a theme list with a snapshot of paging data. setDate fills both fields: it copies the
 * paging values into a new object and keeps the list as given.
 */
package com.iflytek.http.protocol.diysquare;

import com.iflytek.http.protocol.BasePageResult;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 彩铃工场首页信息bean
 */
public class DiyThemeBean implements Serializable
{
    private static final long serialVersionUID = -1348489216688759393L;
    
    /**
     * 彩铃工场主题列表信息
     */
    public ArrayList<DiyTheme> thms;
    
    /**
     * 彩铃工场分页列表信息
     */
    public BasePageResult result;
    
    /**
     * 设置彩铃工场信息
     * 
     * @param result
     *            分页信息
     * @param thms
     *            彩铃工场主题列表信息
     */
    public void setDate(BasePageResult result, ArrayList<DiyTheme> thms)
    {
        // A null result skips the copy, so this.result keeps whatever it held before instead of
        // being cleared.
        if (null != result)
        {
            // Uses a fresh object, so reassigning fields on the caller's result later does not
            // change this bean. Only the nine fields listed are copied; any other field stays at
            // its default.
            this.result = new BasePageResult();
            this.result.pageId = result.pageId;
            this.result.pageCount = result.pageCount;
            this.result.total = result.total;
            this.result.pageSize = result.pageSize;
            this.result.pageIndex = result.pageIndex;
            this.result.hasMore = result.hasMore;
            this.result.returnCode = result.returnCode;
            this.result.returnDesc = result.returnDesc;
            this.result.status = result.status;
        }
        
        // The list is stored by reference, null included, so the caller's later edits to it show
        // here.
        this.thms = thms;
    }
    
}
