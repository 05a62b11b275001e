/*
 * Sends one protocol request through Volley and routes its outcome to one listener callback.
 * start() or toVolleyRequest() builds the inner ProtocolVolleyRequest once; Volley parses the
 * reply with the request's parser and then calls deliverResponse or the error listener. Both paths
 * end in deliver(), which picks a callback by the listener's type. The listener is cleared on
 * first delivery and on cancel, so at most one callback is made and cancel() suppresses any
 * callback not yet begun.
 */
package com.iflytek.http.protocol;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.iflytek.http.HttpManager2;
import com.iflytek.stat.ServerInfo;

import java.io.UnsupportedEncodingException;

/**
 * 一个协议请求的发送：把请求包 POST 到接口地址，在后台线程解析返回包，在主线程回调监听器。
 * 监听器可以是本包的任一种结果监听器；调用方取消后不再回调。
 */
public class RequestTask extends RequestHandler {

    /** 网络连不上 */
    public static final int ERROR_NETWORK = 1;

    /** 超时 */
    public static final int ERROR_TIMEOUT = 2;

    /** 服务器出错（HTTP 状态码不是 2xx） */
    public static final int ERROR_SERVER = 3;

    /** 返回包解析不了 */
    public static final int ERROR_PARSE = -1;

    /**
     * One attempt of 30 * 1000 = 30000 ms; the retry policy in ProtocolVolleyRequest allows no
     * retries.
     */
    private static final int TIMEOUT_MS = 30 * 1000;

    public final RequestTask executor = this;

    private final BaseRequest mRequest;

    /**
     * Volatile because cancel() clears it while deliver() reads it without the lock; null means no
     * callback will follow.
     */
    private volatile Object mListener;

    private Object mTag;

    private boolean mVolleyFirst;

    private boolean mStarted;

    private volatile boolean mCancelled;

    private ProtocolVolleyRequest mVolleyRequest;

    /**
     * Set when the Volley request is built; deliver() reports now minus this as the elapsed ms.
     */
    private long mStartTime;

    public RequestTask(BaseRequest request, Object listener) {
        mRequest = request;
        mListener = listener;
    }

    public RequestTask(BaseRequest request, Object listener, byte flag) {
        this(request, listener);
    }

    public static RequestTask create(BaseRequest request, Object listener) {
        return new RequestTask(request, listener);
    }

    /**
     * 监听器同时是 VolleyResponseListener 和别的监听器时，先回调 VolleyResponseListener。
     */
    RequestTask setVolleyFirst(boolean volleyFirst) {
        mVolleyFirst = volleyFirst;
        return this;
    }

    public BaseRequest getRequest() {
        return mRequest;
    }

    @Override
    public void setTag(Object tag) {
        mTag = tag;
    }

    public Object getTag() {
        return mTag;
    }

    /**
     * 发出请求（只发一次）。
     */
    @Override
    public synchronized RequestTask start() {
        // A cancelled task is never sent, and a repeat call queues no duplicate.
        if (!mStarted && !mCancelled) {
            mStarted = true;
            mStartTime = System.currentTimeMillis();
            mVolleyRequest = new ProtocolVolleyRequest(this);
            HttpManager2.add(mVolleyRequest);
        }
        return this;
    }

    /**
     * 请求在 Volley 队列里的形式，由调用方加入自己的队列（只建一次）。
     */
    synchronized Request<BaseResult> toVolleyRequest() {
        if (mVolleyRequest == null) {
            // Marks the task started so a later start() queues nothing more; if start() ran first,
            // this returns the request already handed to HttpManager2.
            mStarted = true;
            mStartTime = System.currentTimeMillis();
            mVolleyRequest = new ProtocolVolleyRequest(this);
        }
        return mVolleyRequest;
    }

    public RequestTask start(Object tag) {
        if (tag != null) {
            setTag(tag);
        }
        return start();
    }

    public RequestTask execute() {
        return start();
    }

    public RequestTask execute(Object tag) {
        return start(tag);
    }

    public RequestTask send() {
        return start();
    }

    @Override
    public synchronized void cancel() {
        // Clearing the listener makes deliver() drop an outcome already on its way; the Volley
        // request exists only after start() or toVolleyRequest().
        mCancelled = true;
        mListener = null;
        if (mVolleyRequest != null) {
            mVolleyRequest.cancel();
        }
    }

    @Override
    public boolean isCancelled() {
        return mCancelled;
    }

    void onResponse(BaseResult result, String text) {
        deliver(result, 0, null, text);
    }

    /**
     * For example a TimeoutError becomes 2; any class not named here, such as a connection
     * failure, falls through to ERROR_NETWORK (1), so unlisted error types are reported as network
     * errors.
     */
    void onError(VolleyError error) {
        int code;
        if (error instanceof ParseError) {
            code = ERROR_PARSE;
        } else if (error instanceof TimeoutError) {
            code = ERROR_TIMEOUT;
        } else if (error instanceof ServerError || error instanceof AuthFailureError) {
            code = ERROR_SERVER;
        } else {
            code = ERROR_NETWORK;
        }
        deliver(null, code, error.getMessage(), null);
    }

    private void deliver(BaseResult result, int errorCode, String errorMsg, String text) {
        // Read once into a local so a concurrent cancel() cannot null it between the check and the
        // callback.
        Object l = mListener;
        if (mCancelled || l == null) {
            return;
        }
        // Any later deliver() now returns early, so the task calls back at most once.
        mListener = null;
        int id = mRequest.getRequestTypeId();
        // Failure means only a null result; a parsed result whose own status reports failure still
        // goes to the completed callbacks.
        boolean failed = result == null;
        if (result != null && mTag != null) {
            result.setTag(mTag);
        }
        // Carries elapsed ms, interface name and raw text, but only HttpRequestListener and
        // RequestManager.ResponseListener receive it.
        ServerInfo info = new ServerInfo(String.valueOf(System.currentTimeMillis() - mStartTime),
                mRequest.getRequestName(), text);
        // Only the first matching branch runs. Example: a listener that is both
        // HttpRequestListener and VolleyResponseListener gets onHttpRequestCompleted when
        // mVolleyFirst is false and onVolleyResponse when it is true; a listener matching none of
        // these types gets no callback.
        if (mVolleyFirst && l instanceof VolleyResponseListener) {
            ((VolleyResponseListener) l).onVolleyResponse(result, id, failed, null);
        } else if (l instanceof HttpRequestListener2) {
            if (failed) {
                ((HttpRequestListener2) l).onHttpRequestError(errorCode, id, errorMsg, null);
            } else {
                ((HttpRequestListener2) l).onHttpRequestCompleted(result, id, null);
            }
        } else if (l instanceof HttpRequestListener) {
            if (failed) {
                ((HttpRequestListener) l).onHttpRequestError(errorCode, id, errorMsg, info);
            } else {
                ((HttpRequestListener) l).onHttpRequestCompleted(result, id, info);
            }
        } else if (l instanceof VolleyResponseListener) {
            ((VolleyResponseListener) l).onVolleyResponse(result, id, failed, null);
        } else if (l instanceof RequestManager.ResponseListener) {
            ((RequestManager.ResponseListener) l).onVolleyResponse(result, id, failed, info);
        } else if (l instanceof OnVolleyResponseListener) {
            ((OnVolleyResponseListener) l).onVolleyResponse(result, id, failed);
        } else if (l instanceof HttpResultListener) {
            if (failed) {
                ((HttpResultListener) l).onHttpRequestError(errorCode, id, errorMsg);
            } else {
                ((HttpResultListener) l).onHttpRequestCompleted(result, id);
            }
        } else if (l instanceof RequestListener) {
            if (failed) {
                ((RequestListener) l).onRequestError(errorCode, id);
            } else {
                ((RequestListener) l).onRequestCompleted(result, id);
            }
        }
    }

    /**
     * 协议请求在 Volley 队列里的形式，以请求号为标记。
     */
    static final class ProtocolVolleyRequest extends Request<BaseResult> {

        private final RequestTask mTask;

        /**
         * Encoded once in the constructor, so changes to the request after this point are not
         * sent.
         */
        private final byte[] mBody;

        private String mText;

        ProtocolVolleyRequest(final RequestTask task) {
            super(Method.POST, task.mRequest.getUrl(), new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    task.onError(error);
                }
            });
            mTask = task;
            byte[] body;
            try {
                body = task.mRequest.getPostContent().getBytes("utf-8");
            } catch (UnsupportedEncodingException e) {
                body = new byte[0];
            }
            mBody = body;
            // Tagging by type id lets a queue's cancelAll(tag) drop all pending requests of one
            // interface at once.
            setTag(Integer.valueOf(task.mRequest.getRequestTypeId()));
            setShouldCache(false);
            // Timeout 30000 ms, zero retries, backoff 1: exactly one attempt.
            setRetryPolicy(new DefaultRetryPolicy(TIMEOUT_MS, 0, 1f));
        }

        @Override
        public String getBodyContentType() {
            return "text/xml; charset=utf-8";
        }

        @Override
        public byte[] getBody() {
            return mBody;
        }

        @Override
        protected Response<BaseResult> parseNetworkResponse(NetworkResponse response) {
            BaseResult result = null;
            try {
                mText = new String(response.data, "utf-8");
                // The parser gets the raw bytes, not mText; any exception it throws becomes a
                // ParseError with that cause.
                result = mTask.mRequest.getParser().parse(response.data);
            } catch (Exception e) {
                return Response.error(new ParseError(e));
            }
            // A parser that returns null without throwing is also a parse failure, so onResponse
            // never sees null.
            if (result == null) {
                return Response.error(new ParseError(response));
            }
            return Response.success(result, null);
        }

        @Override
        protected void deliverResponse(BaseResult result) {
            mTask.onResponse(result, mText);
        }
    }
}
