package com.iflytek.share.renren;

import java.io.File;

/** A photo to upload and its caption. */
public class PhotoUploadRequestParam {
    private File file;
    private String caption;
    private long aid;

    public File getFile() { return file; }
    public void setFile(File file) { this.file = file; }
    public String getCaption() { return caption; }
    public void setCaption(String caption) { this.caption = caption; }
    public long getAid() { return aid; }
    public void setAid(long aid) { this.aid = aid; }
}
