package com.baidu.aiupdatesdk;

/** Stand-in for the Baidu update SDK's CheckUpdateCallback (not served): null means no update. */
public interface CheckUpdateCallback {
    void onCheckUpdateCallback(UpdateInfo info);
}
