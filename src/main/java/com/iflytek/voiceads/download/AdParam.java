package com.iflytek.voiceads.download;

/** What to fetch for an ad resource and where to keep it. */
public class AdParam {

    public enum CacheMode {
        NO_CACHE, INTERNAL_CACHE, EXTERNAL_CACHE
    }

    private String url;
    private CacheMode cacheMode = CacheMode.NO_CACHE;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public CacheMode getCacheMode() {
        return cacheMode;
    }

    public void setCacheMode(CacheMode cacheMode) {
        this.cacheMode = cacheMode;
    }
}
