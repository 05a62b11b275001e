/*
 * Fills the statistics manager's StatInfoProvider from app-wide state: the session id in
 * AppConfig, StatHelper's pending count as the operation sequence, and
 * MyApplication.buildStatParams for the regular parameters; no extra parameters are given.
 */
package com.iflytek.ui;

import com.alibaba.fastjson.JSONObject;
import com.iflytek.analysestatmanager.StatInfoProvider;
import com.iflytek.config.AppConfig;
import com.iflytek.ui.helper.StatHelper;

/**
 * Gives the statistics manager the session, the user's operation sequence and the user and device
 * parameters sent with each batch.
 */
class AnalyseListener implements StatInfoProvider {

    private final MyApplication application;

    AnalyseListener(MyApplication application) {
        this.application = application;
    }

    @Override
    public String getSid() {
        return AppConfig.getInstance().sessionId;
    }

    @Override
    public int getUserOpSeq() {
        return StatHelper.getInstance().pendingCount;
    }

    @Override
    public JSONObject getRegularParams() {
        return MyApplication.buildStatParams();
    }

    @Override
    public JSONObject getExtParams() {
        return null;
    }
}
