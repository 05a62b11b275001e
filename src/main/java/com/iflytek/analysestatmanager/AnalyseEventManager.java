/*
 * Collects user-operation statistics events and uploads them in batches through a shared Volley
 * request queue. logEvent builds a CommonStat and then takes one of two paths. When the network
 * type is 1, addEvent appends the event to pendingEvents and schedules handler message 1.
 * Otherwise postEvent appends the event on the handler thread and flushes at once. flushEvents
 * hands pendingEvents over to sendingEvents, puts any events cached by an earlier run in front,
 * and postEvents sends them as one StatRequest. saveCachedEvents and loadCachedEvents share the
 * cacheEnabled flag, so saved events are restored once per save.
 */
package com.iflytek.analysestatmanager;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;
import com.android.volley.toolbox.Volley;
import com.iflytek.analysestatmanager.helper.AnalyseCacheHelper;
import com.iflytek.analysestatmanager.helper.AnalyseCacheHelper.EvtDataListHelper;
import com.iflytek.analysestatmanager.helper.StatRequestHelper;
import com.iflytek.analysestatmanager.request.CommonStat;
import com.iflytek.analysestatmanager.request.StatRequest;
import com.iflytek.analysestatmanager.request.StatRequestData;
import com.iflytek.analysestatmanager.request.StatResult;
import com.iflytek.ringdiyclient.commonlibrary.cache.CacheManager;
import com.iflytek.ringdiyclient.commonlibrary.utils.NetworkUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Random;

/**
 * 统计事件管理类，包括加入事件，发送队列中的事件
 */
public final class AnalyseEventManager
{
    /**
     * May be null; every use checks it first, and without it the sid and request parameters stay
     * null and the sequence number comes from eventSeq.
     */
    private StatInfoProvider infoProvider;
    
    /**
     * Incremented on every logEvent call, but its value is used as the sequence number only when
     * there is no infoProvider.
     */
    public int eventSeq;
    
    private Context context;
    
    /**
     * The constructor does not assign this field, so a caller must set it before getInstance is
     * used.
     */
    public static AnalyseEventManager instance = null;
    
    /** 事件发送结果的监听 */
    private Response.Listener<StatResult> responseListener = new StatResponseHandler(this);
    
    /** 事件发送失败的监听 */
    private Response.ErrorListener errorListener = new StatErrorHandler(this);
    
    /**
     * Supplies the random part of the batching delay in addEvent.
     */
    Random random = new Random();
    
    // 容器，用于缓存请求的数据
    protected ArrayList<BaseEvtData> pendingEvents;
    
    /**
     * The batch currently being posted; while it is non-null, flushEvents returns without doing
     * anything, so only one batch is sent at a time.
     */
    protected ArrayList<BaseEvtData> sendingEvents;
    
    /**
     * 单例
     */
    public static AnalyseEventManager getInstance()
    {
        // Fails loudly instead of creating a manager, because a manager needs a Context and a
        // provider that this method does not have.
        if (instance == null)
        {
            throw new RuntimeException(new Throwable("error,no analyseManager"));
        }
        return instance;
    }
    
    /** 用于定时上发事件 */
    Handler handler = new EventHandler(this);
    
    // 是否需要加载本地缓存的事件
    protected boolean cacheEnabled = true;
    
    /**
     * @param info
     *            封装需要额外传送的参数
     */
    public AnalyseEventManager(Context context, StatInfoProvider info)
    {
        // Starts enabled so the first flush picks up events saved by a previous run.
        cacheEnabled = true;
        this.context = context;
        infoProvider = info;
        eventSeq = 0;
    }
    
    /**
     * Records one operation event through the CommonStat operation constructor, with position 0
     * and no Ext.
     */
    public final void logEvent(String loc, String locid, String locn, String loctype,
            String obj, String objtype, String evt)
    {
        String refSid = null;
        if (infoProvider != null)
        {
            refSid = infoProvider.getSid();
        }
        
        // 获取用户操作序号
        int userOpSeq = eventSeq++;
        // The provider's sequence takes over when present, while eventSeq still advances; for
        // example, with eventSeq 3 and getUserOpSeq() returning 10, seq is "11" and eventSeq
        // becomes 4.
        if (infoProvider != null)
        {
            userOpSeq = infoProvider.getUserOpSeq() + 1;
        }
        
        BaseEvtData event = new CommonStat(context, refSid,
                loc, locid, locn, loctype, obj, objtype, evt, 0, null, String.valueOf(userOpSeq));
        
        // A null context or any network type other than 1 takes the immediate path.
        if (context != null && NetworkUtils.getNetworkType(context) == 1)
        {
            // wifi下加入队列批量发送
            addEvent(event);
        }
        else
        {
            // 非wifi下
            postEvent(event);
        }
    }
    
    /**
     * Removing message 1 before scheduling it again keeps at most one pending timer, so each new
     * event restarts the wait.
     */
    private synchronized void addEvent(BaseEvtData event)
    {
        if (pendingEvents == null)
            pendingEvents = new ArrayList<BaseEvtData>();
        pendingEvents.add(event);
        
        // 先取消刷新任务，
        handler.removeMessages(1);
        
        // 如果当待记录的事件达到上限，则立即触发上发
        if (pendingEvents.size() >= 5)
        {
            handler.sendEmptyMessage(1);
        }
        else
        {
            // 否则，则延迟一段随机时间再发
            int delayTime = 5000
                    + random.nextInt(30)
                    * 1000;
            // The delay is 5 to 34 whole seconds; for example, nextInt returning 12 gives 17000
            // ms.
            handler.sendEmptyMessageDelayed(1,
                    delayTime);
        }
    }
    
    /**
     * 立即把未发出去事件加入发送队列
     */
    synchronized final void flushEvents()
    {
        if(pendingEvents != null){
            Log.e("", "addEventV234 size = "+pendingEvents.size());
        }
        // New events stay in pendingEvents until the batch in flight is released.
        if (sendingEvents != null)
            return; // 正在发送中
        
        // Nulling pendingEvents makes later addEvent calls start a fresh list, so the batch being
        // sent is not modified.
        sendingEvents = pendingEvents;
        pendingEvents = null;
        
        ArrayList<BaseEvtData> preEvents = null;
        // loadCachedEvents clears this flag, so cached events are merged at most once until
        // saveCachedEvents sets it again.
        if (cacheEnabled)
        {
            // 加载上次没发送成功的
            preEvents = loadCachedEvents();
        }
        
        // Cached events are inserted at index 0, which keeps older events ahead of newer ones.
        if (preEvents != null)
        {
            if (sendingEvents == null)
                sendingEvents = preEvents;
            else
                sendingEvents.addAll(0, preEvents);
        }
        
        if (sendingEvents != null && !sendingEvents.isEmpty())
            postEvents();
    }
    
    /**
     * Reads the cached list, then deletes the cache key whether or not a list was found; if
     * CacheManager.getInstance throws, the key is left in place, but the flag is still cleared.
     */
    @SuppressWarnings("unchecked")
    public final ArrayList<BaseEvtData> loadCachedEvents()
    {
        // 返回已经记录到文本的事件
        ArrayList<BaseEvtData> eventList = AnalyseCacheHelper.getCachedEvents();
        CacheManager cacheManager = null;
        try
        {
            cacheManager = CacheManager.getInstance();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        // 清除本地缓存的事件
        if (cacheManager != null)
        {
            cacheManager.remove("key_event_data1");
        }
        cacheEnabled = false;
        return eventList;
    }
    
    /**
     * 保存未发出去的事件到文件cache
     */
    public final void saveCachedEvents()
    {
        // Re-enables loading so that the next flushEvents merges what is saved here.
        cacheEnabled = true;
        // 限制最大缓存条数限制
        if (pendingEvents != null && pendingEvents.size() > 1000)
        {
            // Keeps only the newest 1000 events; for example, with 1200 pending events the list
            // becomes subList(200, 1200).
            int end = pendingEvents.size();
            int start = end - 1000;
            pendingEvents = new ArrayList<BaseEvtData>(pendingEvents.subList(start, end));
        }
        
        // 加入还没上传成功的数据
        ArrayList<BaseEvtData> cachedEvents = pendingEvents;
        
        // 保存数据到本地
        if (cachedEvents != null && cachedEvents.size() > 0)
        {
            // New events are appended to what is already cached rather than replacing it.
            ArrayList<BaseEvtData> eventList = AnalyseCacheHelper.getCachedEvents();
            if (eventList == null)
            {
                eventList = new ArrayList<BaseEvtData>();
            }
            eventList.addAll(cachedEvents);
            
            CacheManager.put("key_event_data1",
                    new EvtDataListHelper(eventList));
        }
    }
    
    /**
     * 发送队列头部的事件
     */
    public final void postEvents()
    {
        // The request queue is created lazily from this manager's context and shared through
        // StatRequestHelper.
        if (StatRequestHelper.requestQueue == null)
        {
            StatRequestHelper.requestQueue = Volley.newRequestQueue(context);
        }
        if (sendingEvents == null || sendingEvents.isEmpty())
            return;
        JSONObject regularParams = null;
        if (infoProvider != null)
            regularParams = infoProvider.getRegularParams();
        
        JSONObject extParams = null;
        if (infoProvider != null)
            extParams = infoProvider.getExtParams();
        
        // 批量处理用户操作统计
        StatRequestData postData = new StatRequestData(regularParams, extParams);
        // The events are copied into the request data, and sendingEvents itself is left as it is.
        if (sendingEvents != null)
            postData.events.addAll(sendingEvents);
        
        // 创建统计需要请求的对象
        StatRequest requestObj = new StatRequest(postData, responseListener,
                errorListener);
        
        if (StatRequestHelper.requestQueue == null)
        {
            throw new IllegalStateException("initial not call");
        }
        
        // 队列请求
        StatRequestHelper.requestQueue.add(requestObj);
    }
    
    /**
     * Only the posting is synchronized; the append and flush run later on the handler's thread,
     * where flushEvents takes the lock itself.
     */
    private synchronized void postEvent(final BaseEvtData event)
    {
        handler.post(new Runnable()
        {
            @Override
            public void run()
            {
                if (pendingEvents == null)
                    pendingEvents = new ArrayList<BaseEvtData>();
                pendingEvents.add(event);
                // 插入后，立即发送
                flushEvents();
            }
        });
    }
    
    /**
     * 
     * 行文类基本事件 所有统计事件类都需要继承此类
     */
    public static class BaseEvtData implements Serializable
    {
        
        /**
         * 序列号id
         */
        private static final long serialVersionUID = -1150412127175966504L;
        
        /**
         * Every event extends this Serializable base so event lists can be written to the cache;
         * the fixed serialVersionUID keeps stored lists readable.
         */
        public BaseEvtData()
        {
            
        }
        
    }
}
