package com.sina.weibo.sdk.api;

/** Stand-in for the Sina Weibo SDK's WeiboMultiMessage (not served): the text and media of a post. */
public class WeiboMultiMessage {
    public TextObject textObject;
    public BaseMediaObject mediaObject;
}
