package com.iflytek.ui.helper;

import java.util.ArrayList;

/**
 * Sends one event at once (off wifi events are not batched): it joins the pending list, which is
 * flushed right away.
 */
class PostEventRunnable implements Runnable {

    private final AnalyseEventManager manager;
    private final AnalyseEventManager.BaseEvtData data;

    PostEventRunnable(AnalyseEventManager manager, AnalyseEventManager.BaseEvtData data) {
        this.manager = manager;
        this.data = data;
    }

    @Override
    public void run() {
        synchronized (manager) {
            if (manager.pendingEvents == null) {
                manager.pendingEvents = new ArrayList<AnalyseEventManager.BaseEvtData>();
            }
            manager.pendingEvents.add(data);
        }
        manager.flushEvents();
    }
}
