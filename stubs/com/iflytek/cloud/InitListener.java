package com.iflytek.cloud;

/**
 * Stand-in for the speech SDK's engine-initialised callback (code is an ErrorCode value).
 */
public interface InitListener {

    void onInit(int code);
}
