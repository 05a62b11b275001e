package com.iflytek.utility;

import com.iflytek.http.protocol.BaseRequest;

/**
 * The background request pool (RequestQueue), as the detail and user pages see it.
 */
public interface AsyncRequestPool {

    void addRequest(BaseRequest request, String failedTip, Object requestTag, BackgroundPoolListener listener);

    interface AsyncRequestListener extends BackgroundPoolListener {
    }

    interface RequestListener extends BackgroundPoolListener {
    }
}
