/*
 * Runs protocol requests on a small thread pool and delivers every outcome on mainHandler's
 * thread. add wraps the request, failure tip, tag and listener into a RequestCallback. The pool
 * thread then creates and starts a RequestTask that reports back to that callback. The callback
 * posts the outcome to mainHandler, and when no listener is left, failures are shown as a short
 * toast of the tip. The many add-style methods differ only in name.
 */
package com.iflytek.utility;

import android.os.Handler;
import android.widget.Toast;

import com.iflytek.http.protocol.BaseRequest;
import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.HttpRequestListener;
import com.iflytek.http.protocol.RequestTask;
import com.iflytek.stat.ServerInfo;
import com.iflytek.ui.MyApplication;

import java.lang.ref.SoftReference;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 后台请求池：请求在池的线程里发出，结果在主线程交给监听器；
 * 没有监听器时，失败了就以 Toast 显示加入请求时给的失败提示
 */
public class RequestQueue implements AsyncRequestPool, BackgroundPoolThread, ActionRequestManager {

    /**
     * Two core threads with an unbounded queue: the queue never fills, so the pool never grows
     * past two threads and extra requests wait in order. The 60-second keep-alive applies only
     * above the core size.
     */
    public final ExecutorService executor = new ThreadPoolExecutor(2, 3, 60, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>());
    private final Handler mainHandler;

    public RequestQueue(Handler mainHandler) {
        this.mainHandler = mainHandler;
    }

    public void add(BaseRequest request, String failedTip, Object requestTag, BackgroundPoolListener listener) {
        // The callback is built on the caller's thread, so the tip, tag and listener are captured
        // before the request runs.
        final RequestCallback callback = new RequestCallback(request, failedTip, requestTag, listener);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                RequestTask.create(callback.request, callback).start();
            }
        });
    }

    @Override
    public void addRequest(BaseRequest request, String failedTip, Object requestTag, BackgroundPoolListener listener) {
        add(request, failedTip, requestTag, listener);
    }

    /**
     * No tip and no listener: results are dropped and nothing is shown on failure.
     */
    public void addRequest(BaseRequest request) {
        add(request, null, null, null);
    }

    @Override
    public void addTask(BaseRequest request, String failedTip, Object requestTag, BackgroundPoolListener listener) {
        add(request, failedTip, requestTag, listener);
    }

    public void execute(BaseRequest request, String failedTip, Object requestTag, BackgroundPoolListener listener) {
        add(request, failedTip, requestTag, listener);
    }

    public void sendRequest(BaseRequest request, String failedTip, Object requestTag, BackgroundPoolListener listener) {
        add(request, failedTip, requestTag, listener);
    }

    public void submit(BaseRequest request, String failedTip, Object requestTag, BackgroundPoolListener listener) {
        add(request, failedTip, requestTag, listener);
    }

    private final class RequestCallback implements HttpRequestListener {

        final BaseRequest request;
        private final String failedTip;
        /**
         * Tag and listener are held softly, so they can be cleared under memory pressure. A
         * cleared listener makes the callback behave as if none was given.
         */
        private final SoftReference<Object> tagRef;
        private final SoftReference<BackgroundPoolListener> listenerRef;

        RequestCallback(BaseRequest request, String failedTip, Object requestTag, BackgroundPoolListener listener) {
            this.request = request;
            this.failedTip = failedTip;
            this.tagRef = new SoftReference<Object>(requestTag);
            this.listenerRef = listener == null ? null : new SoftReference<BackgroundPoolListener>(listener);
        }

        private BackgroundPoolListener listener() {
            return listenerRef == null ? null : listenerRef.get();
        }

        @Override
        public void onHttpRequestCompleted(final BaseResult result, final int requestTypeId, ServerInfo serverInfo) {
            // The listener is read on the reporting thread before posting, while the tag is read
            // later on mainHandler's thread.
            final BackgroundPoolListener listener = listener();
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onBackgroundPoolRequestCompleted(result, requestTypeId, failedTip, tagRef.get());
                    } else if (result == null || result.requestFailed()) {
                        showFailedTip();
                    }
                }
            });
        }

        @Override
        public void onHttpRequestError(final int errorType, final int requestTypeId, String errorMessage,
                ServerInfo serverInfo) {
            final BackgroundPoolListener listener = listener();
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onBackgroundPoolRequestError(errorType, requestTypeId, failedTip, tagRef.get());
                    } else {
                        showFailedTip();
                    }
                }
            });
        }

        private void showFailedTip() {
            // A null tip shows nothing, which is how addRequest(request) stays silent.
            if (failedTip != null) {
                Toast.makeText(MyApplication.getInstance(), failedTip, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
