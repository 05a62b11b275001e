/*
 * Reads the event list that AnalyseEventManager stores under "key_event_data1". The list is
 * wrapped in EvtDataListHelper so that the cache holds a single Serializable object.
 */
package com.iflytek.analysestatmanager.helper;

import com.iflytek.analysestatmanager.AnalyseEventManager.BaseEvtData;
import com.iflytek.ringdiyclient.commonlibrary.cache.CacheManager;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 
 * 事件列表缓存类
 * 
 */
public final class AnalyseCacheHelper extends CacheManager
{
    @SuppressWarnings("unchecked")
    public static ArrayList<BaseEvtData> getCachedEvents()
    {
        Object obj = CacheManager.get(
                "key_event_data1", null);
        // Returns null when nothing is cached or the stored object is of another type.
        if (obj != null && obj instanceof EvtDataListHelper)
        {
            return ((EvtDataListHelper) obj).mEvtDataList;
        }
        return null;
    }
    
    /**
     * 
     * 事件列表handler,间接持有列表
     * 
     */
    public static class EvtDataListHelper implements Serializable
    {
        // 序列号
        private static final long serialVersionUID = 1L;
        
        // 事件列表
        public ArrayList<BaseEvtData> mEvtDataList = null;
        
        public EvtDataListHelper()
        {
            
        }
        
        // 构造函数
        public EvtDataListHelper(ArrayList<BaseEvtData> evtDataList)
        {
            // Stores the given list reference itself, so later changes to that list show through
            // the helper.
            mEvtDataList = evtDataList;
        }
        
    }
}
