/*
 * Holds paging details for a cached list: a cache id together with start, count and total, each
 * kept through a plain getter and setter with no checks. Unlike BasePageResult, its total starts
 * at 0, and no other state is derived from these fields.
 */
package com.iflytek.http.protocol;

/***
 * 带缓存的分页信息
 * 
 */
public class HasCacheResult extends BaseResult {
    /** serialVersionUID */
    private static final long serialVersionUID = 1L;
    
    public void setTotal(int total) {
        mTotal = total;
    }
    
    public int getTotal() {
        return this.mTotal;
    }
    
    public void setCacheId(String id) {
        this.mCacheId = id;
    }
    
    public String getCacheId() {
        return this.mCacheId;
    }
    
    public void setStart(int start) {
        this.mStart = start;
    }
    
    public int getStart() {
        return this.mStart;
    }
    
    public void setCount(int count) {
        this.mCount = count;
    }
    
    public int getCount() {
        return this.mCount;
    }
    
    protected int mTotal;
    
    protected String mCacheId;
    
    protected int mStart;
    
    protected int mCount;
    
}
