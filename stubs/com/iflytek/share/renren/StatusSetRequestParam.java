package com.iflytek.share.renren;

/** A status text to publish. */
public class StatusSetRequestParam {
    private final String status;

    public StatusSetRequestParam(String status) {
        this.status = status;
    }

    public String getStatus() { return status; }
}
