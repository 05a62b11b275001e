/*
 * The map is public and callers read and write it directly, building the keys themselves.
 */
package com.iflytek.business.compat;

import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

/**
 * 开通业务页拿到的令牌，按"号码 + 业务类型"存放，带取得的时间（开机后的毫秒数），由使用方判断是否过期
 */
public class TokenCache {

    /**
     * A non-static inner class, so an entry can only be created through an existing TokenCache
     * instance.
     */
    public final class TokenEntry {
        public final String token;
        public final long time;

        public TokenEntry(String token) {
            this.token = token;
            // elapsedRealtime keeps counting through deep sleep and ignores wall-clock changes, so
            // age comparisons stay valid.
            this.time = SystemClock.elapsedRealtime();
        }
    }

    public final Map<String, TokenEntry> tokens = new HashMap<String, TokenEntry>();
}
