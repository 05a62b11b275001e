package com.iflytek.utility;

import com.iflytek.http.protocol.BaseRequest;

/**
 * The background request pool (RequestQueue), as the home screen sees it.
 */
public interface BackgroundPoolThread {

    void addTask(BaseRequest request, String failedTip, Object requestTag, BackgroundPoolListener listener);
}
