package com.sina.weibo.sdk.api;

/** Stand-in for the Sina Weibo SDK's MusicObject (not served): a shared piece of music. */
public class MusicObject extends BaseMediaObject {
    public String dataUrl;
    public String dataHdUrl;
    public int duration;
}
