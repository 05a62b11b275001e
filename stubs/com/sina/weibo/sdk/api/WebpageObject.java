package com.sina.weibo.sdk.api;

/** Stand-in for the Sina Weibo SDK's WebpageObject (not served): a shared web page. */
public class WebpageObject extends BaseMediaObject {
}
