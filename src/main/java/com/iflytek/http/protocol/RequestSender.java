/*
 * Static factory for RequestTask. Every public method goes through make, which builds a task and
 * passes it to init to apply volley-first, the optional tag and an optional start. The overload,
 * not a flag, decides whether the task starts: two-argument forms return an idle task, and
 * three-argument forms start it before returning. Tasks built here always have volley-first off,
 * while RequestManager reuses init with it on. The protected constructor lets subclasses inherit
 * these statics under other class names.
 */
package com.iflytek.http.protocol;

/**
 * 发协议请求。两个参数的形式（create、send(request, listener) ...）只建立请求，由调用方
 * start()/execute()/send() 发出；带标记的形式（send(request, listener, tag) ...）立即发出，
 * 标记随结果返回（BaseResult.getTag()）。
 */
public class RequestSender {

    protected RequestSender() {
    }

    /**
     * Shared building block for subclasses; the public methods here always pass false for
     * volleyFirst.
     */
    protected static RequestTask make(BaseRequest request, Object listener, Object tag, boolean start,
                                      boolean volleyFirst) {
        return init(new RequestTask(request, listener), tag, start, volleyFirst);
    }

    /**
     * Generic so that RequestManager gets its own type back. The flag and tag are set before
     * start, so the request already carries them when it goes out.
     */
    static <T extends RequestTask> T init(T task, Object tag, boolean start, boolean volleyFirst) {
        task.setVolleyFirst(volleyFirst);
        // A null tag leaves the task's existing tag untouched instead of clearing it.
        if (tag != null) {
            task.setTag(tag);
        }
        if (start) {
            task.start();
        }
        return task;
    }

    public static RequestTask create(BaseRequest request, Object listener) {
        return make(request, listener, null, false, false);
    }

    /**
     * Unlike the two-argument create, this overload starts the task.
     */
    public static RequestTask create(BaseRequest request, Object listener, Object tag) {
        return make(request, listener, tag, true, false);
    }

    public static RequestTask createRequest(BaseRequest request, Object listener) {
        return make(request, listener, null, false, false);
    }

    public static RequestTask newRequest(BaseRequest request, Object listener) {
        return make(request, listener, null, false, false);
    }

    /**
     * Despite its name, the two-argument send starts nothing, and neither do sendRequest or
     * invoke; the caller must start the returned task.
     */
    public static RequestTask send(BaseRequest request, Object listener) {
        return make(request, listener, null, false, false);
    }

    public static RequestTask sendRequest(BaseRequest request, Object listener) {
        return make(request, listener, null, false, false);
    }

    public static RequestTask invoke(BaseRequest request, Object listener) {
        return make(request, listener, null, false, false);
    }

    /**
     * Starts at once, the same as sendRequest, startRequest, invoke, post and request when given a
     * tag.
     */
    public static RequestTask send(BaseRequest request, Object listener, Object tag) {
        return make(request, listener, tag, true, false);
    }

    public static RequestTask sendRequest(BaseRequest request, Object listener, Object tag) {
        return make(request, listener, tag, true, false);
    }

    public static RequestTask startRequest(BaseRequest request, Object listener, Object tag) {
        return make(request, listener, tag, true, false);
    }

    public static RequestTask invoke(BaseRequest request, Object listener, Object tag) {
        return make(request, listener, tag, true, false);
    }

    public static RequestTask post(BaseRequest request, Object listener, Object tag) {
        return make(request, listener, tag, true, false);
    }

    public static RequestTask request(BaseRequest request, Object listener, Object tag) {
        return make(request, listener, tag, true, false);
    }
}
