/*
 * Polls one query until the subclass accepts the answer. start() sends the request built by
 * getRequestParams(), and each response or failure goes to needRetry. While needRetry asks for
 * more, a new request is posted on the main thread two seconds later. The listener receives the
 * last answer, whether it is a success or a failure. mTimes, mRequest and mDestroyed are shared
 * between start, the callbacks and the posted retries, and destroy() stops all of them.
 */
package com.iflytek.corebusiness.helper.retry;

import android.os.Handler;
import android.os.Looper;

import com.iflytek.lib.http.listener.OnRequestListener;
import com.iflytek.lib.http.params.AbsPBRequestParams;
import com.iflytek.lib.http.request.BaseRequest;
import com.iflytek.lib.http.request.KuYinRequestAPI;
import com.iflytek.lib.http.result.BaseResult;

/**
 * 查询到结果确定为止：发出 getRequestParams() 的请求，needRetry 说还没有结果（或请求失败）时
 * 隔一会儿再查，最多 MAX_RETRY 次；最后的结果交给监听器。
 */
public abstract class AbstractRetryQueryHelper {

    public static final int MAX_RETRY = 5;

    private static final long RETRY_DELAY_MS = 2000;

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private OnRequestListener<BaseResult> mListener;

    private BaseRequest mRequest;

    /**
     * Counts the requests sent since start(). With MAX_RETRY at 5, at most five go out: the first
     * and four retries.
     */
    private int mTimes;

    private boolean mDestroyed;

    protected abstract AbsPBRequestParams getRequestParams();

    /**
     * 结果还没确定，要再查（result 为 null 表示请求失败）。
     */
    protected abstract boolean needRetry(BaseResult result);

    public void start(OnRequestListener<BaseResult> listener) {
        mListener = listener;
        mTimes = 0;
        mDestroyed = false;
        query();
    }

    private void query() {
        if (mDestroyed) {
            return;
        }
        mTimes++;
        mRequest = KuYinRequestAPI.getInstance().request(getRequestParams()).enqueue(new OnRequestListener<BaseResult>() {
            @Override
            public void onResponse(BaseResult result) {
                // A response that arrives after destroy() is dropped, so the cleared listener is
                // never called.
                if (mDestroyed) {
                    return;
                }
                // When retry() refuses because the limit is reached, the result falls through to
                // the listener unchanged.
                if (needRetry(result) && retry()) {
                    return;
                }
                if (mListener != null) {
                    mListener.onResponse(result);
                }
            }

            @Override
            public void onRequestFailed(int errorCode, String desc) {
                if (mDestroyed) {
                    return;
                }
                if (needRetry(null) && retry()) {
                    return;
                }
                if (mListener != null) {
                    mListener.onRequestFailed(errorCode, desc);
                }
            }
        }, null);
    }

    private boolean retry() {
        // After the fifth request mTimes is 5, so no sixth request is scheduled.
        if (mTimes >= MAX_RETRY) {
            return false;
        }
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                query();
            }
        }, RETRY_DELAY_MS);
        return true;
    }

    public void destroy() {
        mDestroyed = true;
        mListener = null;
        // Removes a retry that is still waiting its two seconds, so query() does not run again.
        mHandler.removeCallbacksAndMessages(null);
        if (mRequest != null) {
            mRequest.cancel();
            mRequest = null;
        }
    }
}
