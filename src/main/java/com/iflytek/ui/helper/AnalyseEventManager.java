/*
 * Batches analytics events and hands them to a subclass's sendEvents, with a disk cache between
 * app runs. recordEvent runs only when AppConfig is enabled. On wifi it calls addEvent directly;
 * otherwise it posts the event to the handler. addEvent fills pendingEvents and schedules flush
 * message 1, either at once or after a random delay. flushEvents moves the pending list into
 * sendingEvents, puts cached events in front when cacheLoaded is set, and calls sendEvents.
 * persistEvents trims the pending list and appends it to the disk cache, and it sets cacheLoaded
 * so the next flush reads those events back.
 */
package com.iflytek.ui.helper;

import android.os.Handler;

import com.iflytek.deviceinfo.ApnUtil;
import com.iflytek.cache.CacheForEverHelper;
import com.iflytek.callshow.utils.log.Logger;
import com.iflytek.config.AppConfig;
import com.iflytek.http.protocol.HttpRequestListener2;
import com.iflytek.ui.MyApplication;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public abstract class AnalyseEventManager
{

    /**
     * The serializable base type stored in the event lists and written to the disk cache under
     * "key_event_data".
     */
    public static class BaseEvtData
        implements Serializable
    {

        public BaseEvtData()
        {
        }

        private static final long serialVersionUID = -1150412127175966504L;
    }

    public AnalyseEventManager()
    {
        protocolCallback = new EventUploadCallback(this);
        random = new Random();
        handler = new EventFlushHandler(this);
        // Starts true, so the first flush also picks up events saved to disk by an earlier run.
        cacheLoaded = true;
    }

    public abstract void sendEvents();

    public final ArrayList<BaseEvtData> loadCachedEvents()
    {
        // The saved list is read before its key is removed; cacheLoaded then turns false, so later
        // flushes skip the disk until persistEvents sets it again.
        ArrayList<BaseEvtData> arraylist = CacheForEverHelper.getEvtDataList();
        CacheForEverHelper cacheforeverhelper = null;
        try
        {
            cacheforeverhelper = CacheForEverHelper.getInstance();
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
        if(cacheforeverhelper != null && cacheforeverhelper.diskCache != null)
            cacheforeverhelper.diskCache.remove("key_event_data");
        cacheLoaded = false;
        return arraylist;
    }

    public final void persistEvents()
    {
        cacheLoaded = true;
        // Keeps only the newest 1000 events: with 1200 pending, j = 200 and indices 200 to 1199
        // remain.
        if(pendingEvents != null && pendingEvents.size() > 1000)
        {
            int i = pendingEvents.size();
            int j = i - 1000;
            if(j < 0)
                return;
            List<BaseEvtData> list = pendingEvents.subList(j, i);
            // subList 只是视图，复制为 ArrayList 只保留最后 1000 条
            pendingEvents = new ArrayList<BaseEvtData>(list);
        }
        ArrayList<BaseEvtData> events = pendingEvents;
        if(events != null && events.size() > 0)
        {
            // The batch is added to what is already on disk, so repeated calls make the saved list
            // grow.
            ArrayList<BaseEvtData> arraylist = CacheForEverHelper.getEvtDataList();
            if(arraylist == null)
                arraylist = new ArrayList<BaseEvtData>();
            arraylist.addAll(events);
            CacheForEverHelper.saveToDisk("key_event_data", new CacheForEverHelper.EvtDataListHelper(arraylist), -1);
        }
    }

    public final synchronized void addEvent(BaseEvtData baseevtdata)
    {
        if(pendingEvents == null)
            pendingEvents = new ArrayList<BaseEvtData>();
        pendingEvents.add(baseevtdata);
        // Drops any earlier scheduled flush, so each new event restarts the wait.
        handler.removeMessages(1);
        // Five or more events flush at once; fewer wait 5000 + 1000 × nextInt(30) ms, which is
        // 5000 to 34000 ms.
        if(pendingEvents.size() >= 5)
        {
            handler.sendEmptyMessage(1);
        } else
        {
            int i = 5000 + 1000 * random.nextInt(30);
            handler.sendEmptyMessageDelayed(1, i);
        }
    }

    final synchronized void flushEvents()
    {
        if(pendingEvents != null)
            Logger.log().e((new StringBuilder("addEventV2 size = ")).append(pendingEvents.size()).toString());
        // Only one batch is in flight at a time. While sendingEvents is non-null, a flush does
        // nothing and new events stay in pendingEvents.
        if(sendingEvents == null)
        {
            sendingEvents = pendingEvents;
            pendingEvents = null;
            ArrayList<BaseEvtData> arraylist = null;
            // Cached events are inserted at index 0, so older events keep their place ahead of
            // newer ones.
            if(cacheLoaded)
                arraylist = loadCachedEvents();
            if(arraylist != null)
                if(sendingEvents == null)
                    sendingEvents = arraylist;
                else
                    sendingEvents.addAll(0, arraylist);
            if(sendingEvents != null && !sendingEvents.isEmpty())
                sendEvents();
        }
    }

    private synchronized void postEvent(BaseEvtData baseevtdata)
    {
        // Off wifi, the event is handed to a PostEventRunnable on the handler instead of being
        // added directly.
        handler.post(new PostEventRunnable(this, baseevtdata));
    }

    public final void recordEvent(BaseEvtData baseevtdata)
    {
        if(AppConfig.isEnabled())
            if("wifi".equalsIgnoreCase(ApnUtil.getNetworkType(MyApplication.getInstance())))
                addEvent(baseevtdata);
            else
                postEvent(baseevtdata);
    }

    public HttpRequestListener2 protocolCallback;
    Random random;
    Handler handler;
    protected boolean cacheLoaded;
    protected ArrayList<BaseEvtData> pendingEvents;
    /**
     * The batch handed to sendEvents; a flush starts only after this is null again.
     */
    protected ArrayList<BaseEvtData> sendingEvents;
}
