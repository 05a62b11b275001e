/*
 * Builds BaseRequest objects whose URL is BASE_URL passed through AppConfig.serverAddress, with
 * the request name appended. request only builds the object; nothing is sent until enqueue.
 */
package com.iflytek.lib.http.request;

import com.iflytek.config.AppConfig;
import com.iflytek.lib.http.params.AbsPBRequestParams;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * kuyin 接口的入口：请求发到 服务器地址 + "kuyin/" + 接口名（经 AppConfig.serverAddress）。
 * 各服务器域（getKuyinDomainKey）在这一版都是同一个地址。
 */
public final class KuYinRequestAPI {

    public static final int ERROR_IO = -1;
    public static final int ERROR_NO_NETWORK = -2;
    public static final int ERROR_PARSE = -3;
    public static final int ERROR_TIMEOUT = 30;
    /**
     * Milliseconds, used for both the connect and read timeouts.
     */
    static final int TIMEOUT = 15000;

    static final String BASE_URL = "http://client.service.example/kuyin/";

    private static final KuYinRequestAPI instance = new KuYinRequestAPI();

    /**
     * Three threads shared by every request; further requests wait in the queue.
     */
    private final ExecutorService executor = Executors.newFixedThreadPool(3);

    private KuYinRequestAPI() {
    }

    public static KuYinRequestAPI getInstance() {
        return instance;
    }

    public BaseRequest request(AbsPBRequestParams params) {
        return new BaseRequest(params, AppConfig.serverAddress(BASE_URL) + params.getRequestName(), executor);
    }
}
