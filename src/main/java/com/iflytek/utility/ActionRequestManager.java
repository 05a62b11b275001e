/*
 * A single method that queues a background request with a failure tip, a tag and a listener.
 */
package com.iflytek.utility;

import com.iflytek.http.protocol.BaseRequest;

/**
 * The background request pool (RequestQueue), as the like and collect actions see it.
 */
public interface ActionRequestManager {

    void addRequest(BaseRequest request, String failedTip, Object requestTag, BackgroundPoolListener listener);
}
