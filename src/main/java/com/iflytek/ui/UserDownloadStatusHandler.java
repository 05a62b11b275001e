/*
 * Any message on the main looper sends an UpdateUserDownloadRingStatusRequest for the logged-in
 * user's id. The helper is passed to HttpRequestHelper.request, and the returned handle is kept in
 * its userDownloadStatusRequest.
 */
package com.iflytek.ui;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.iflytek.http.protocol.HttpRequestHelper;
import com.iflytek.http.protocol.loadconfig.ConfigInfo;
import com.iflytek.http.protocol.updateuserdownloadringstatus.UpdateUserDownloadRingStatusRequest;

/**
 * Tells the server, a little later, that the user has seen the downloaded rings.
 */
class UserDownloadStatusHandler extends Handler {

    private final BroadcastActions helper;

    UserDownloadStatusHandler(BroadcastActions helper) {
        super(Looper.getMainLooper());
        this.helper = helper;
    }

    @Override
    public void handleMessage(Message msg) {
        ConfigInfo info = ConfigManager.getInstance().getConfigInfo();
        // Without a config or a login there is no user id to report, so the message is dropped.
        if (info == null || !info.isLogin()) {
            return;
        }
        UpdateUserDownloadRingStatusRequest request = new UpdateUserDownloadRingStatusRequest(false, info.getUserId());
        helper.userDownloadStatusRequest = HttpRequestHelper.request(request, helper, request.getPostContent());
    }
}
