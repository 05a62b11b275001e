package com.iflytek.share.renren;

/** Answer of a photo upload. */
public class PhotoUploadResponseBean {
    private long pid;
    private String src;

    public PhotoUploadResponseBean(long pid, String src) {
        this.pid = pid;
        this.src = src;
    }

    public long getPid() { return pid; }
    public String getSrc() { return src; }
}
