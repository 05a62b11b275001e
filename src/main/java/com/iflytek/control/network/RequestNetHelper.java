/*
 * Keeps at most one running request per helper in current, and every live helper in a static list
 * guarded by that list's lock, so cancelAll can reach them all. A page creates a helper, calls
 * requestMatchWords as the text changes, and calls onDestroy to take the helper off the list.
 */
package com.iflytek.control.network;

import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.RequestManager;
import com.iflytek.http.protocol.querysearchmatchword.QuerySearchMatchWordResult;
import com.iflytek.stat.ServerInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks the server for the words matching a search text. Only the newest question of a helper
 * counts: asking again cancels the one still running.
 */
public class RequestNetHelper {

    /**
     * Holds helpers strongly; a helper stays listed until its onDestroy runs.
     */
    private static final List<RequestNetHelper> HELPERS = new ArrayList<RequestNetHelper>();

    private RequestManager current;

    public RequestNetHelper() {
        synchronized (HELPERS) {
            HELPERS.add(this);
        }
    }

    public void requestMatchWords(final String keyword, final NetWorkListener listener) {
        // Cancels the previous request first, so a helper never has more than one request of its
        // own running.
        cancel();
        RequestManager.ResponseListener responseListener = new RequestManager.ResponseListener() {
            @Override
            public void onVolleyResponse(BaseResult result, int requestTypeId, boolean isError, ServerInfo serverInfo) {
                if (listener == null) {
                    return;
                }
                // A transport error, a null result or a result of another type is reported; a null
                // result gets the code "-1" and no description, and any other result gives its own
                // code.
                if (isError || !(result instanceof QuerySearchMatchWordResult)) {
                    listener.onNetWorkError(result == null ? "-1" : result.getReturnCode(),
                            result == null ? null : result.getReturnDesc());
                } else if (!result.requestSuccess()) {
                    listener.onNetWorkError(result.getReturnCode(), result.getReturnDesc());
                } else {
                    QuerySearchMatchWordResult r = (QuerySearchMatchWordResult) result;
                    // Fills in the keyword that was asked when the answer lacks one, so the
                    // listener can match the answer to the text.
                    if (r.mKeyWord == null) {
                        r.mKeyWord = keyword;
                    }
                    listener.onNetWorkComplete(r);
                }
            }
        };
        current = RequestManager.create(new SearchMatchWordRequest(keyword), responseListener);
        current.execute();
    }

    /** Cancels the question still running. */
    public void cancel() {
        if (current != null) {
            current.cancel();
            current = null;
        }
    }

    /** The page goes: cancels and forgets this helper. */
    public void onDestroy() {
        cancel();
        synchronized (HELPERS) {
            HELPERS.remove(this);
        }
    }

    /** Cancels the questions of every helper (when the search pages close). */
    public static void cancelAll() {
        List<RequestNetHelper> all;
        synchronized (HELPERS) {
            // The list is copied under the lock and the cancels run outside it, so no cancel runs
            // while the lock is held.
            all = new ArrayList<RequestNetHelper>(HELPERS);
        }
        for (RequestNetHelper helper : all) {
            helper.cancel();
        }
    }
}
