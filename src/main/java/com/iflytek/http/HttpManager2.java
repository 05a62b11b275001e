/*
 * Holds the shared Volley request queue and cancels requests whose tag equals a request number.
 * getRequestQueue builds a queue only when none was set, and add puts requests on it. cancelById
 * matches tags with Integer.equals, so a request must be tagged with an Integer for cancelling to
 * reach it. getRequestQueue and stopQueue are synchronized on the class, so a stop cannot
 * interleave with lazy creation. The many cancel-style static methods all go through the same
 * per-id loop.
 */
package com.iflytek.http;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.NoCache;

/**
 * 协议请求的队列与按请求号取消。请求以请求号（Integer）为标记加入 Volley 队列；
 * MyApplication 启动时建立队列（requestQueue），未建立时第一次发请求建立一个不带缓存的队列。
 */
public class HttpManager2 {

    /** 协议请求队列，程序启动时建立。 */
    public static RequestQueue requestQueue;

    /**
     * These fields are all names for the same shared HttpLogHelper instance.
     */
    public static final com.iflytek.http.HttpLogHelper sInstance = com.iflytek.http.HttpLogHelper.sInstance;

    public static final com.iflytek.http.HttpLogHelper INSTANCE = sInstance;

    public static final com.iflytek.http.HttpLogHelper instance = sInstance;

    public static final com.iflytek.http.HttpLogHelper logHelper = sInstance;

    public static final com.iflytek.http.HttpLogHelper httpLogHelper = sInstance;

    public static final com.iflytek.http.HttpLogHelper sLogHelper = sInstance;

    public static final com.iflytek.http.HttpLogHelper sRequestTable = sInstance;

    public static final com.iflytek.http.HttpLogHelper sRequestQueue = sInstance;

    public static com.iflytek.http.HttpLogHelper HttpLogHelper = sInstance;

    public static synchronized RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            // NoCache never stores responses, and HurlStack sends requests through
            // HttpURLConnection.
            requestQueue = new RequestQueue(new NoCache(), new BasicNetwork(new HurlStack()));
            // A queue only dispatches requests after start().
            requestQueue.start();
        }
        return requestQueue;
    }

    public static <T> Request<T> add(Request<T> request) {
        // Creates and starts the queue on first use if none was set beforehand.
        return getRequestQueue().add(request);
    }

    static synchronized void stopQueue() {
        if (requestQueue != null) {
            requestQueue.stop();
            // Clearing the field makes the next getRequestQueue create a new queue instead of
            // reusing the stopped one.
            requestQueue = null;
        }
    }

    /**
     * 取消请求号为 requestId 的全部请求。
     */
    static void cancelById(Object requestId) {
        final Integer id = toId(requestId);
        // Read once into a local, so a concurrent stopQueue clearing the field cannot fall between
        // the null check and the use.
        RequestQueue queue = requestQueue;
        // Nothing to cancel when the id cannot be parsed or no queue exists yet.
        if (id == null || queue == null) {
            return;
        }
        queue.cancelAll(new RequestQueue.RequestFilter() {
            @Override
            public boolean apply(Request<?> request) {
                // Integer.equals is false for a Long or String tag, so a request tagged 5L or "5"
                // is not cancelled by id 5.
                return id.equals(request.getTag());
            }
        });
    }

    /**
     * Any Number is cut down with intValue, so 7.9 becomes 7. Other objects go through toString
     * and trim, so " 42 " gives 42, while "abc" or null gives null.
     */
    private static Integer toId(Object requestId) {
        if (requestId instanceof Number) {
            return ((Number) requestId).intValue();
        }
        if (requestId != null) {
            try {
                return Integer.valueOf(requestId.toString().trim());
            } catch (NumberFormatException e) {
                return null;
            }
        }
        return null;
    }

    /**
     * 取消所给请求号的全部请求。
     */
    public static void cancel(Object... requestIds) {
        // A null array (an explicit null passed as Object[]) is ignored. Each element is handled
        // on its own, so one unparsable id does not stop the rest.
        if (requestIds != null) {
            for (Object id : requestIds) {
                cancelById(id);
            }
        }
    }

    public static void cancelRequest(Object... requestIds) {
        cancel(requestIds);
    }

    public static void cancelRequests(Object... requestIds) {
        cancel(requestIds);
    }

    public static void cancelTimers(Object... requestIds) {
        cancel(requestIds);
    }

    public static void logError(Object... requestIds) {
        cancel(requestIds);
    }

    public static void logCode(Object... requestIds) {
        cancel(requestIds);
    }
}
