/*
 * Both outcomes edit the manager's sendingEvents and pendingEvents directly, always while holding
 * the manager's lock.
 */
package com.iflytek.ui.helper;

import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.HttpRequestListener2;
import com.iflytek.stat.StatInfo2;

import java.util.ArrayList;

/**
 * Result of an event upload: a sent batch is dropped; a batch that failed goes back in front of
 * the pending events and is written to the disk cache.
 */
class EventUploadCallback implements HttpRequestListener2 {

    private final AnalyseEventManager manager;

    EventUploadCallback(AnalyseEventManager manager) {
        this.manager = manager;
    }

    @Override
    public void onHttpRequestCompleted(BaseResult result, int requestId, StatInfo2 stat) {
        if (result != null && result.requestSuccess()) {
            synchronized (manager) {
                manager.sendingEvents = null;
            }
        } else {
            requeue();
        }
    }

    @Override
    public void onHttpRequestError(int requestId, int statusCode, String errorStr, StatInfo2 stat) {
        requeue();
    }

    private void requeue() {
        synchronized (manager) {
            // If sendingEvents is already null there is nothing to put back, but the pending
            // events are still persisted.
            if (manager.sendingEvents != null) {
                if (manager.pendingEvents != null) {
                    manager.sendingEvents.addAll(manager.pendingEvents);
                }
                // The failed batch goes first: sending [a, b] and pending [c] become pending [a,
                // b, c]. addAll grows the sending list itself before the copy is made.
                manager.pendingEvents = new ArrayList<AnalyseEventManager.BaseEvtData>(manager.sendingEvents);
                manager.sendingEvents = null;
            }
            // persistEvents runs while pendingEvents holds the merged list; the list in memory is
            // cleared only afterwards.
            manager.persistEvents();
            manager.pendingEvents = null;
        }
    }
}
