/*
 * Plain field holder; AdDisplayView loads imageUrl and falls back to url only when imageUrl is
 * null.
 */
package com.iflytek.ads;

/** One ad to display: its image/page url, title and where a click leads. */
public class AdInfo {
    public String id;
    public String url;
    public String title;
    public String imageUrl;
    public String clickUrl;
    public int type;
}
