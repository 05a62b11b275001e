/*
 * Marker interface grouping the request callback types; the result callbacks and the cancel handle
 * are separate types, so a caller can hold one without the other.
 */
package com.iflytek.xdownloader.common;

/**
 * 请求的回调与取消。
 */
public interface Callback {

    /**
     * 结果的回调。
     */
    interface CommonCallback<ResultType> extends Callback {

        void onSuccess(ResultType result);

        void onError(Throwable ex, boolean isOnCallback);

        void onCancelled(CancelledException cex);

        void onFinished();
    }

    /**
     * 同步请求时按结果类型解析的回调。
     */
    interface TypedCallback<ResultType> extends CommonCallback<ResultType> {

        Class<ResultType> getResultType();
    }

    /**
     * 可以取消的请求。
     */
    interface Cancelable {

        void cancel();

        boolean isCancelled();
    }

    /**
     * 请求被取消。
     */
    class CancelledException extends RuntimeException {

        private static final long serialVersionUID = 1L;

        public CancelledException(String detailMessage) {
            super(detailMessage);
        }
    }
}
