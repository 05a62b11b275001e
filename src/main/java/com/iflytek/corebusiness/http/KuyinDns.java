/*
 * Resolves hostnames for OkHttp in three tiers: a per-host in-memory cache holding one IP for 2.5
 * minutes, then the DripHttpDNS SDK, then the system resolver. The constructor configures the SDK
 * singleton, so an instance must exist before lookup can rely on SDK answers. Only an SDK answer
 * fills the cache; a system-resolver answer is never stored, so hosts the SDK cannot resolve reach
 * the system resolver on every call. Each tier writes a message to both Logger and
 * RequestDebugManager.
 */
package com.iflytek.corebusiness.http;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.iflytek.drip.httpdns.DNSConfig;
import com.iflytek.drip.httpdns.DripHttpDNS;
import com.iflytek.drip.httpdns.dnsresolve.HostIPObject;
import com.iflytek.lib.http.debug.RequestDebugManager;
import com.iflytek.lib.utility.logprinter.Logger;
import com.iflytek.lib.utility.system.SDCardHelper;

import java.io.File;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Dns;

/**
 * OkHttp自定义的DNS: 优先使用缓存, 其次使用httpDNS解析, 最后使用系统解析
 */
public class KuyinDns implements Dns {

    private static final String TAG = "KuYinRequestAPI";

    /**
     * 1000 * 60 * 2.5 is a double expression, so it is cast back to long: 150000 ms.
     */
    private static final long MAX_DNS_EXPIRE_TIME = (long) (1000 * 60 * 2.5); //单位：ms; 前置的缓存解析时间

    /**
     * ConcurrentHashMap, as lookups run on several threads; entries are only replaced on a fresh
     * SDK result and never removed, so expired entries stay until overwritten.
     */
    private Map<String, DomainIpCacheEntry> dnsCacheMap = new ConcurrentHashMap<>();


    /**
     * The expired-IP option is enabled, and re-resolution after a network change is turned on with
     * a 1000 ms delay; SDK logging is on only when forceShowLog finds its marker file.
     */
    public KuyinDns(Context appContext, String deviceId) {
        DNSConfig config = new DNSConfig.Builder(appContext, deviceId)
                .appendExtras(null)
                .appendIsExpiredIPEnabled(true)
                .appendLogEnabled(forceShowLog(appContext))
                .appendLogTag("DNS_PARSER")
                .appendNetworkChangeDelayTime(1000)
                .appendResolveAfterNetworkChanged(true)
                .build();

        DripHttpDNS.instance().setDnsConfig(config);
    }

    /**
     * Logging is switched on by a file named enable_log in the app's external cache directory; the
     * directory is created if missing, and a null directory or a failed mkdirs means no logging.
     */
    private static boolean forceShowLog(Context appContext) {
        File dir = SDCardHelper.getExternalCacheDir(appContext.getApplicationContext());
        if (dir != null) {
            boolean isDir = dir.exists() || dir.mkdirs();
            if (isDir) {
                File file = new File(dir, "enable_log");
                return file.exists();
            }
            return false;
        }
        return false;
    }

    @Override
    public List<InetAddress> lookup(String hostname) throws UnknownHostException {
        if (hostname == null) {
            throw new UnknownHostException("hostname == null");
        }

        //获取到有效的缓存解析结果
        DomainIpCacheEntry entry = dnsCacheMap.get(hostname);
        // getDomainIp returns null once the entry is older than MAX_DNS_EXPIRE_TIME, so a stale
        // entry falls through to the SDK tier and is overwritten there.
        if (entry != null) {
            String domainIp = entry.getDomainIp();
            if (!TextUtils.isEmpty(domainIp)) {
                String msg = "使用dns缓存: hostName：" + hostname + " ip:" + domainIp + " 已缓存时长:(ms)" + (SystemClock.elapsedRealtime() - entry.parseTime);
                Logger.log().e(TAG, msg);
                RequestDebugManager.getInstance().saveRequestLog(msg);
                // The cached value is an IP literal, so getAllByName parses it without a network
                // query and yields a one-element list.
                return Arrays.asList(InetAddress.getAllByName(domainIp));
            }
        }

        //没有有效缓存,尝试sdk本地解析的
        HostIPObject hostIPObject = DripHttpDNS.instance().getIpByHost(hostname);
        if (hostIPObject != null) {
            String[] ips = hostIPObject.getIps();
            // Only the first IP is cached and returned, even when the SDK reports several.
            if (ips != null && ips.length > 0) {
                String msg = "sdk解析到了结果: hostName：" + hostname + " ip:" + ips[0];
                Logger.log().e(TAG, msg);
                RequestDebugManager.getInstance().saveRequestLog(msg);
                dnsCacheMap.put(hostname, new DomainIpCacheEntry(ips[0], SystemClock.elapsedRealtime()));
                return Arrays.asList(InetAddress.getAllByName(ips[0]));
            }
        }

        //本地解析不到
        String msg = "使用okHttp系统方法解析: hostName：" + hostname;
        Logger.log().e(TAG, msg);
        RequestDebugManager.getInstance().saveRequestLog(msg);
        // This result is not cached, so the next lookup for the same host asks the SDK again
        // first.
        return Dns.SYSTEM.lookup(hostname);
    }

    /**
     * 域名对应的IP地址缓存
     */
    private static class DomainIpCacheEntry {
        //域名解析的ip
        private String domainIp;

        //域名解析的时间 单位：ms
        private long parseTime;

        DomainIpCacheEntry(final String domainIp, final long parseTime) {
            this.domainIp = domainIp;
            this.parseTime = parseTime;
        }

        String getDomainIp() {
            if (isValid()) {
                return domainIp;
            } else {
                return null;
            }
        }

        /**
         * 域名缓存是否有效
         */
        private boolean isValid() {
            // Uses elapsedRealtime, which is unaffected by wall-clock changes; an entry parsed at
            // 10000 ms stays valid through 160000 ms.
            return !TextUtils.isEmpty(domainIp) && (SystemClock.elapsedRealtime() - parseTime) <= MAX_DNS_EXPIRE_TIME;
        }
    }
}
