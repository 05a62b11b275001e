/*
 * Keeps the address passed to the constructor unchanged and returns it only after running it
 * through AppConfig.serverAddress on every call.
 */
package com.iflytek.http.protocol;

import com.iflytek.config.AppConfig;

/**
 * 配置（loadconfig）给出的协议服务地址。
 */
public class ServerConfig {

    private final String mBaseUrl;

    public ServerConfig(String baseUrl) {
        mBaseUrl = baseUrl;
    }

    /**
     * 服务地址（以 / 结尾），经 AppConfig.serverAddress 设置。
     */
    public String getBaseUrl() {
        return AppConfig.serverAddress(mBaseUrl);
    }
}
