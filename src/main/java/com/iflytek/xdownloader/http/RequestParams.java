/*
 * Mutable settings of one request; only the uri is fixed when it is built.
 */
package com.iflytek.xdownloader.http;

import java.util.concurrent.Executor;

/**
 * 一个下载请求：地址、Cookie、断点续传、重名时改名、保存路径和执行它的线程池。
 */
public class RequestParams {

    private final String uri;
    private String securityCookie;
    /**
     * Defaults to true, unlike the rename flag, so a new request resumes unless this is turned
     * off.
     */
    private boolean autoResume = true;
    private boolean autoRename;
    /**
     * Null until set, like the cookie and the executor.
     */
    private String saveFilePath;
    private Executor executor;

    public RequestParams(String uri) {
        // The uri is stored as given; null is not rejected.
        this.uri = uri;
    }

    public String getUri() {
        return uri;
    }

    public String getSecurityCookie() {
        return securityCookie;
    }

    public void setSecurityCookie(String securityCookie) {
        this.securityCookie = securityCookie;
    }

    public boolean isAutoResume() {
        return autoResume;
    }

    public void setAutoResume(boolean autoResume) {
        this.autoResume = autoResume;
    }

    public boolean isAutoRename() {
        return autoRename;
    }

    public void setAutoRename(boolean autoRename) {
        this.autoRename = autoRename;
    }

    public String getSaveFilePath() {
        return saveFilePath;
    }

    public void setSaveFilePath(String saveFilePath) {
        this.saveFilePath = saveFilePath;
    }

    public Executor getExecutor() {
        return executor;
    }

    public void setExecutor(Executor executor) {
        this.executor = executor;
    }
}
