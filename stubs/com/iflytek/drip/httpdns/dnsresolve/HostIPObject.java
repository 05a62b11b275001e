// Stand-in for the HttpDNS SDK's lookup result (the SDK cannot be had).
package com.iflytek.drip.httpdns.dnsresolve;

public final class HostIPObject {

    private final String[] ips;

    public HostIPObject(String host, String[] ips) {
        this.ips = ips;
    }

    public String[] getIps() {
        return ips;
    }
}
