/*
 * Runs on the looper given at construction, so the filtering loop stays off the main thread, and
 * posts each result back through a handler bound to the main looper. It reads the filter's
 * originalList and resultListener fields directly, so both are shared with ContactFilter.
 */
package com.iflytek.ui.helper;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

/**
 * The filter thread's handler: MSG_FILTER filters the contacts by the text in obj and hands the
 * result to the listener on the main thread.
 */
public class ContactFilterHandler extends Handler {

    private final ContactFilter<?> filter;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public ContactFilterHandler(ContactFilter<?> filter, Looper looper) {
        super(looper);
        this.filter = filter;
    }

    @Override
    public void handleMessage(Message msg) {
        // Other message codes are ignored.
        if (msg.what == ContactFilter.MSG_FILTER) {
            deliver(filter, (String) msg.obj);
        }
    }

    private <T> void deliver(final ContactFilter<T> filter, String key) {
        final List<T> result;
        // An empty or null key, or no list, hands over originalList itself rather than a copy, so
        // the listener may receive null.
        if (key == null || key.length() == 0 || filter.originalList == null) {
            result = filter.originalList;
        } else {
            result = new ArrayList<T>();
            for (T contact : new ArrayList<T>(filter.originalList)) {
                if (ContactFilter.matches(contact, key)) {
                    result.add(contact);
                }
            }
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (filter.resultListener != null) {
                    filter.resultListener.onFilterResult(result);
                }
            }
        });
    }
}
