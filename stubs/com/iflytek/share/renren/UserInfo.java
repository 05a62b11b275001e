package com.iflytek.share.renren;

/** A Renren user. */
public class UserInfo {
    private long uid;
    private String name;
    private String tinyurl;
    private String headurl;

    public long getUid() { return uid; }
    public void setUid(long uid) { this.uid = uid; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getTinyurl() { return tinyurl; }
    public void setTinyurl(String tinyurl) { this.tinyurl = tinyurl; }
    public String getHeadurl() { return headurl; }
    public void setHeadurl(String headurl) { this.headurl = headurl; }
}
