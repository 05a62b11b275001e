// Stand-in for the HttpDNS SDK's configuration (the SDK cannot be had): keeps the settings that
// DripHttpDNS's plain system-resolver replacement reads.
package com.iflytek.drip.httpdns;

import android.content.Context;

import java.util.Map;

public final class DNSConfig {

    final Context context;
    final String deviceId;
    final boolean logEnabled;
    final String logTag;

    private DNSConfig(Builder b) {
        context = b.context;
        deviceId = b.deviceId;
        logEnabled = b.logEnabled;
        logTag = b.logTag;
    }

    public static final class Builder {
        private final Context context;
        private final String deviceId;
        private boolean logEnabled;
        private String logTag = "HttpDNS";

        public Builder(Context context, String deviceId) {
            this.context = context;
            this.deviceId = deviceId;
        }

        public Builder appendExtras(Map<String, String> extras) {
            return this;
        }

        public Builder appendIsExpiredIPEnabled(boolean enabled) {
            return this;
        }

        public Builder appendLogEnabled(boolean enabled) {
            logEnabled = enabled;
            return this;
        }

        public Builder appendLogTag(String tag) {
            logTag = tag;
            return this;
        }

        public Builder appendNetworkChangeDelayTime(int millis) {
            return this;
        }

        public Builder appendResolveAfterNetworkChanged(boolean resolve) {
            return this;
        }

        public DNSConfig build() {
            return new DNSConfig(this);
        }
    }
}
