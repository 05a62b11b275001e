/*
 * Base class for a connection that downloads one byte range. initNetworkConnection resolves the
 * address through AppConfig.serverAddress and opens mUrlConnection, through the default proxy
 * selection or with Proxy.NO_PROXY depending on useProxy. It sets 30-second connect and read
 * timeouts, then hands the range to the subclass.
 */
package com.iflytek.http;

import com.iflytek.config.AppConfig;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;

/**
 * 分段下载的连接：initNetworkConnection 打开 mUrlConnection（useProxy 为 false 时不走代理），
 * 再由子类设本次的范围等属性。地址经 AppConfig.serverAddress 设置。
 */
public abstract class AlbumInfo {

    private static final int TIMEOUT_MS = 30 * 1000;

    /**
     * Null until initNetworkConnection runs; subclasses configure it and release it in
     * closeConnection.
     */
    protected HttpURLConnection mUrlConnection;

    protected void initNetworkConnection(String url, long startPosition, long endPosition) throws IOException {
        URL u = new URL(AppConfig.serverAddress(url));
        mUrlConnection = (HttpURLConnection) (useProxy() ? u.openConnection() : u.openConnection(Proxy.NO_PROXY));
        mUrlConnection.setConnectTimeout(TIMEOUT_MS);
        mUrlConnection.setReadTimeout(TIMEOUT_MS);
        // Runs last, so subclass properties such as the range are applied to an opened connection
        // that already has its timeouts, before anything connects it.
        setOwnConnectionProperties(startPosition, endPosition);
    }

    public abstract void closeConnection();

    public abstract void setOwnConnectionProperties(long startPosition, long endPosition);

    public abstract boolean useProxy();
}
