// Stand-in for the HttpDNS SDK (the SDK cannot be had): resolves host names with the system
// resolver instead of an HTTP DNS service.
package com.iflytek.drip.httpdns;

import android.util.Log;

import com.iflytek.drip.httpdns.dnsresolve.HostIPObject;

import java.net.InetAddress;
import java.net.UnknownHostException;

public final class DripHttpDNS {

    private static final DripHttpDNS instance = new DripHttpDNS();

    private DNSConfig config;

    private DripHttpDNS() {
    }

    public static DripHttpDNS instance() {
        return instance;
    }

    public void setDnsConfig(DNSConfig config) {
        this.config = config;
    }

    /** 解析不了时为 null */
    public HostIPObject getIpByHost(String host) {
        try {
            InetAddress[] addresses = InetAddress.getAllByName(host);
            String[] ips = new String[addresses.length];
            for (int i = 0; i < addresses.length; i++) {
                ips[i] = addresses[i].getHostAddress();
            }
            return new HostIPObject(host, ips);
        } catch (UnknownHostException e) {
            if (config != null && config.logEnabled) {
                Log.d(config.logTag, "resolve failed: " + host);
            }
            return null;
        }
    }
}
