/*
 * Collects the application items of one result page and lets further pages be merged in, combining
 * the page bookkeeping of BasePageResult with the app list.
 */
package com.iflytek.http.protocol.queryapplist;

import com.iflytek.http.protocol.BasePageResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用列表请求返回结果数据
 * 
 */
public class QueryAppListResult extends BasePageResult
{
    private static final long serialVersionUID = 1L;
    
    private List<AppItem> mAppList = new ArrayList<AppItem>();
    
    public void addAppItem(AppItem item)
    {
        mAppList.add(item);
    }
    
    public List<AppItem> getAppList()
    {
        return mAppList;
    }
    
    /**
     * result must be non-null because its list is read directly. Its items are appended after the
     * existing ones.
     */
    public void mergeResult(QueryAppListResult result)
    {
        merge(result);
        this.mAppList.addAll(result.getAppList());
    }
    
    /**
     * Only the app list is checked, not the page fields.
     */
    public boolean isEmpty()
    {
        return mAppList.isEmpty();
    }
}
